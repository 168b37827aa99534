package com.bratania.survey.stakeout;

/**
 * Entry of the point stakeout command: tells whether a target point is set.
 */
public final class PointStakeoutManager {

    private static PointStakeoutManager sInstance;

    private PointStakeoutManager() {
    }

    public static synchronized PointStakeoutManager getInstance() {
        if (sInstance == null) {
            sInstance = new PointStakeoutManager();
        }
        return sInstance;
    }

    public boolean hasTarget() {
        return StakeoutManager.getInstance().hasTarget();
    }
}
