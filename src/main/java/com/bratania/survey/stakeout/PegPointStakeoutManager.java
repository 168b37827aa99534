package com.bratania.survey.stakeout;

import com.bratania.survey.MapManager;
import com.bratania.survey.WorkMode;

/**
 * Stakeout of the pegs of a line: the pegs are staked out as points, within the work mode they
 * were made from (the base work mode, line stakeout by default).
 */
public final class PegPointStakeoutManager {

    private static PegPointStakeoutManager sInstance;

    private WorkMode mBaseWorkMode = WorkMode.WORK_MODE_STAKEOUT_LINE;

    private PegPointStakeoutManager() {
    }

    public static synchronized PegPointStakeoutManager getInstance() {
        if (sInstance == null) {
            sInstance = new PegPointStakeoutManager();
        }
        return sInstance;
    }

    public synchronized WorkMode getBaseWorkMode() {
        return mBaseWorkMode;
    }

    public synchronized void setBaseWorkMode(WorkMode mode) {
        if (mode != null && mode != WorkMode.WORK_MODE_STAKEOUT_PEG_POINT) {
            mBaseWorkMode = mode;
        }
    }

    /**
     * The pegs are points: the point stakeout computes the offsets.
     */
    public void dispatchStakeout(WorkMode workMode, MapManager manager) {
        StakeoutManager.getInstance().dispatchStakeout(workMode, manager);
    }
}
