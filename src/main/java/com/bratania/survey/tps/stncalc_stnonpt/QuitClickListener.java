package com.bratania.survey.tps.stncalc_stnonpt;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Yes" to leaving the station set-up: the screen closes without a station.
 */
public class QuitClickListener implements DialogInterface.OnClickListener {

    private final TSStnOnPointActivity mActivity;

    public QuitClickListener(TSStnOnPointActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mActivity.setResult(Activity.RESULT_CANCELED);
        mActivity.finish();
    }
}
