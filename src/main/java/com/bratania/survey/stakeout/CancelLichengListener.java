package com.bratania.survey.stakeout;

import android.content.DialogInterface;

/**
 * "Cancel" in the mileage/offset peg dialog: the computed peg is dropped and the screen stays.
 */
public class CancelLichengListener implements DialogInterface.OnClickListener {

    private final StakeoutLineAddPegActivity mActivity;

    public CancelLichengListener(StakeoutLineAddPegActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mActivity.GeneralPoint = null;
        dialog.dismiss();
    }
}
