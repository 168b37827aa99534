package com.bratania.survey.stakeout;

import com.bratania.survey.WorkMode;

/**
 * The line of the line stakeout and the work mode to go back to after staking out a peg point
 * from it.
 */
public final class StakeoutLineManager {

    private static StakeoutLineManager sInstance;

    private WorkMode mPreviousMode = WorkMode.WORK_MODE_NULL;

    private StakeoutLineManager() {
    }

    public static synchronized StakeoutLineManager getInstance() {
        if (sInstance == null) {
            sInstance = new StakeoutLineManager();
        }
        return sInstance;
    }

    /** The chosen line, null when none. */
    public PolylineItem getLine() {
        return LineStakeoutManager.getInstance().getLine();
    }

    public synchronized WorkMode getPreviousMode() {
        return mPreviousMode;
    }

    public synchronized void setPreviousMode(WorkMode mode) {
        mPreviousMode = mode == null ? WorkMode.WORK_MODE_NULL : mode;
    }
}
