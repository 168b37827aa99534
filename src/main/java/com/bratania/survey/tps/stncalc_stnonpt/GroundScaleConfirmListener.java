package com.bratania.survey.tps.stncalc_stnonpt;

import android.content.DialogInterface;

import com.bratania.survey.tps.TPSDoMeasureActivity;

/**
 * "Yes" to the station with the computed ground-to-grid scale factor: the station is saved.
 */
public class GroundScaleConfirmListener implements DialogInterface.OnClickListener {

    private final TSStnOnPointActivity mActivity;
    private final TPSDoMeasureActivity.MeasureParams mParams;

    public GroundScaleConfirmListener(TSStnOnPointActivity activity, TPSDoMeasureActivity.MeasureParams params) {
        mActivity = activity;
        mParams = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TSStnOnPointActivity.saveStation(mActivity, mParams);
    }
}
