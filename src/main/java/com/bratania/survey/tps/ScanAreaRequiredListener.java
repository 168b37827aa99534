package com.bratania.survey.tps;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * "OK" on the message that a scan area must be defined first: opens the new scan area screen.
 */
public class ScanAreaRequiredListener implements DialogInterface.OnClickListener {

    private final Activity mActivity;

    public ScanAreaRequiredListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE || which == DialogInterface.BUTTON_NEUTRAL) {
            mActivity.startActivity(new Intent(mActivity, TSRoboNewScanAreaActivity.class));
        }
    }
}
