package com.bratania.survey.tps.stncalc_stnonpt;

import android.content.DialogInterface;

import com.bratania.survey.tps.TPSDoMeasureActivity;

/**
 * "Yes" to the station despite the distance residual to the orientation point: the station is saved.
 */
public class DistResidualConfirmListener implements DialogInterface.OnClickListener {

    private final TSStnOnPointActivity mActivity;
    private final TPSDoMeasureActivity.MeasureParams mParams;

    public DistResidualConfirmListener(TSStnOnPointActivity activity, TPSDoMeasureActivity.MeasureParams params) {
        mActivity = activity;
        mParams = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TSStnOnPointActivity.saveStation(mActivity, mParams);
    }
}
