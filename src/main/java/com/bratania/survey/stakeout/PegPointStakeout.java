package com.bratania.survey.stakeout;

import com.bratania.survey.WorkMode;

/**
 * Peg-point stakeout of the survey screen; its mode is the stakeout mode the peg point was
 * started from.
 */
public final class PegPointStakeout extends StakeoutManager {

    private static PegPointStakeout sInstance;

    private PegPointStakeout() {
    }

    public static synchronized PegPointStakeout getInstance() {
        if (sInstance == null) {
            sInstance = new PegPointStakeout();
        }
        return sInstance;
    }

    /** The mode the peg point was started from; point stakeout when none was recorded. */
    public WorkMode getMode() {
        final WorkMode mode = PegPointStakeoutManager.getInstance().getBaseWorkMode();
        return mode == null || mode == WorkMode.WORK_MODE_NULL ? WorkMode.WORK_MODE_STAKEOUT_POINT : mode;
    }
}
