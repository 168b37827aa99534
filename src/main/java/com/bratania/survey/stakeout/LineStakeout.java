package com.bratania.survey.stakeout;

/**
 * Line stakeout of the survey screen: the line is kept by LineStakeoutManager, the points staked
 * out along it (pegs) by the StakeoutManager.
 */
public final class LineStakeout {

    private static LineStakeout sInstance;

    private LineStakeout() {
    }

    public static synchronized LineStakeout getInstance() {
        if (sInstance == null) {
            sInstance = new LineStakeout();
        }
        return sInstance;
    }

    /** The stakeout of the pegs along the line. */
    public StakeoutManager getStakeout() {
        return StakeoutManager.getInstance();
    }

    /** Pegs can be added once a line is chosen. */
    public boolean isPegEnabled() {
        return LineStakeoutManager.getInstance().getLine() != null;
    }
}
