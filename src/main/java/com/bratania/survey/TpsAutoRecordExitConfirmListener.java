package com.bratania.survey;

import android.content.DialogInterface;

import com.bratania.survey.record.TpsRecordManager;

/**
 * OK on the "auto point recording is running" prompt shown when the survey screen closes (TPS):
 * ends the automatic recording and closes the screen.
 */
public final class TpsAutoRecordExitConfirmListener implements DialogInterface.OnClickListener {

    private final MainSurveyActivity mActivity;

    public TpsAutoRecordExitConfirmListener(MainSurveyActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TpsRecordManager.stopAutoRecording();
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}
