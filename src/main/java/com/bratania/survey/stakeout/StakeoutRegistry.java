package com.bratania.survey.stakeout;

/**
 * The stakeout managers of the survey screen by kind.
 */
public final class StakeoutRegistry {

    private StakeoutRegistry() {
    }

    /** The manager of point (and peg-point) stakeout. */
    public static StakeoutManager getPointStakeout() {
        return StakeoutManager.getInstance();
    }
}
