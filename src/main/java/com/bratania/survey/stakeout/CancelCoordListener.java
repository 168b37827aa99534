package com.bratania.survey.stakeout;

import android.content.DialogInterface;

/**
 * "Cancel" in the coordinate peg dialog: nothing is stored and the screen stays.
 */
public class CancelCoordListener implements DialogInterface.OnClickListener {

    private final StakeoutLineAddPegActivity mActivity;

    public CancelCoordListener(StakeoutLineAddPegActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
