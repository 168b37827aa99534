package com.bratania.survey;

import android.content.DialogInterface;

import com.bratania.survey.record.RecordManager;

/**
 * OK on the "auto point recording is running" prompt shown when the survey screen closes (GPS):
 * ends the automatic recording and closes the screen.
 */
public final class GpsAutoRecordExitConfirmListener implements DialogInterface.OnClickListener {

    private final MainSurveyActivity mActivity;

    public GpsAutoRecordExitConfirmListener(MainSurveyActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        RecordManager.getInstance().getGpsRecord().finish();
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}
