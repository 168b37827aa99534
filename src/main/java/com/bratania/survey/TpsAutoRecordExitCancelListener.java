package com.bratania.survey;

import android.content.DialogInterface;

/**
 * Cancel on the "auto point recording is running" prompt (TPS): only closes the prompt, the
 * recording and the screen go on.
 */
public final class TpsAutoRecordExitCancelListener implements DialogInterface.OnClickListener {

    private final MainSurveyActivity mActivity;

    public TpsAutoRecordExitCancelListener(MainSurveyActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
