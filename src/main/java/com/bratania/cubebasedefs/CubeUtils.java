package com.bratania.cubebasedefs;

/**
 * Small unit helpers of the total station screens.
 */
public final class CubeUtils {

    private CubeUtils() {
    }

    /** An angle in degrees in the program's internal angle unit (radians). */
    public static double convertUnit(double degrees) {
        return Math.toRadians(degrees);
    }
}
