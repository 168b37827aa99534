package com.bratania.survey;

/**
 * How the survey screen shows a point stakeout.
 */
public enum PointStakeoutDisplayMode {
    Standard,
    BigDirArrow,
    AugmentedReality
}
