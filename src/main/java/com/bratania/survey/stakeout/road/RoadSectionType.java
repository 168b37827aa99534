package com.bratania.survey.stakeout.road;

/**
 * Kind of road section being staked out.
 */
public enum RoadSectionType {
    Alignment,
    CrossSection
}
