package com.bratania.survey.stakeout;

import android.content.DialogInterface;

/**
 * "Stake out" in the mileage/offset peg dialog: the peg computed from the mileage is stored and
 * returned for stakeout.
 */
public class ConfirmLichengListener implements DialogInterface.OnClickListener {

    private final StakeoutLineAddPegActivity mActivity;

    public ConfirmLichengListener(StakeoutLineAddPegActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StakeoutLineAddPegActivity.savePoint(mActivity, true);
    }
}
