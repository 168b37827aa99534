package com.bratania.survey.stakeout;

import com.bratania.survey.MapManager;
import com.bratania.survey.WorkMode;

/**
 * Stakeout dispatch of the CubeSP projects: the machine follows the point stakeout result, which
 * the main packet sender sends on.
 */
public final class StakeoutController {

    private static StakeoutController sInstance;

    private StakeoutController() {
    }

    public static synchronized StakeoutController getInstance() {
        if (sInstance == null) {
            sInstance = new StakeoutController();
        }
        return sInstance;
    }

    public void dispatchStakeout(WorkMode workMode, MapManager manager) {
        if (workMode == WorkMode.WORK_MODE_STAKEOUT_LINE) {
            LineStakeoutManager.getInstance().dispatchStakeout(workMode, manager);
        } else {
            StakeoutManager.getInstance().dispatchStakeout(workMode, manager);
        }
    }

    /**
     * Whether a peg (a point at a chainage of the staked line) can be staked out: a line is being
     * staked out.
     */
    public boolean isPegAvailable() {
        return LineStakeoutManager.getInstance().hasTarget();
    }
}
