package com.bratania.survey.stakeout;

/**
 * Holds the current target of the CubeSP stakeout.
 */
public final class CubeSpStakeoutManager {

    private static CubeSpStakeoutManager sInstance;

    private StakeoutTargetInfo mCurrentTarget;

    private CubeSpStakeoutManager() {
    }

    public static synchronized CubeSpStakeoutManager getInstance() {
        if (sInstance == null) {
            sInstance = new CubeSpStakeoutManager();
        }
        return sInstance;
    }

    /** Null when no target is chosen. */
    public synchronized StakeoutTargetInfo getCurrentTarget() {
        return mCurrentTarget;
    }

    public synchronized void setCurrentTarget(StakeoutTargetInfo target) {
        mCurrentTarget = target;
    }
}
