package com.bratania.project.cubesp;

/** The values of HeightStkoutMode under the name the survey screen uses. */
public final class HeightStakeoutMode {

    public static final HeightStkoutMode None = HeightStkoutMode.None;
    public static final HeightStkoutMode ByElevationPointsOfVirtualAlignments = HeightStkoutMode.ByElevationPointsOfVirtualAlignments;

    private HeightStakeoutMode() {
    }
}
