package com.bratania.project.cubesp;

/** Default values of the CubeSP machine settings. */
public final class CubeSpDefaults {

    /** Inclinometer mounting: the first option (code 0). */
    public static final int optInclinometerMounting_0 = 0;

    private CubeSpDefaults() {
    }
}
