package com.bratania.survey.stakeout;

/**
 * Geology-line stakeout of the survey screen; the line itself is kept by
 * GeologyLineStakeoutManager.
 */
public final class GeologyLineStakeout extends StakeoutManager {

    private static GeologyLineStakeout sInstance;

    private GeologyLineStakeout() {
    }

    public static synchronized GeologyLineStakeout getInstance() {
        if (sInstance == null) {
            sInstance = new GeologyLineStakeout();
        }
        return sInstance;
    }

    /** True when a geology line is chosen. */
    public boolean isActive() {
        return GeologyLineStakeoutManager.getInstance().getLine() != null;
    }
}
