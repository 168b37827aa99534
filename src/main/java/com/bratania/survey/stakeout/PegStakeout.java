package com.bratania.survey.stakeout;

import com.bratania.survey.WorkMode;

/**
 * Peg stakeout as seen by the survey screen: a peg is staked out from a line or point stakeout,
 * and that mode is the one the screen lays itself out for.
 */
public final class PegStakeout {

    private static PegStakeout sInstance;

    private PegStakeout() {
    }

    public static synchronized PegStakeout getInstance() {
        if (sInstance == null) {
            sInstance = new PegStakeout();
        }
        return sInstance;
    }

    /** The stakeout mode the peg was started from; point stakeout when none was recorded. */
    public WorkMode getStakeoutWorkMode() {
        final WorkMode mode = PegPointStakeoutManager.getInstance().getBaseWorkMode();
        return mode == null || mode == WorkMode.WORK_MODE_NULL ? WorkMode.WORK_MODE_STAKEOUT_POINT : mode;
    }
}
