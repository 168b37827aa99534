package com.bratania.survey.tps.stncalc_freestn;

import android.content.DialogInterface;

import com.bratania.survey.tps.ResectionCalc.ResectionType;

/**
 * "Yes" to activating the computed free station: stores it (new or overwriting the edited one)
 * and makes it the active station.
 */
public class ResectionConfirmListener implements DialogInterface.OnClickListener {

    private final TPSFreeStationActivity mActivity;
    private final ResectionType mType;

    public ResectionConfirmListener(TPSFreeStationActivity activity, ResectionType type) {
        mActivity = activity;
        mType = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TPSFreeStationActivity.activateStation(mActivity, mType);
    }
}
