package com.bratania.survey.stakeout.road;

/**
 * What the road stakeout screen draws.
 */
public enum RoadStakeoutDisplayMode {
    Alignment,
    CrossSection,
    Profile
}
