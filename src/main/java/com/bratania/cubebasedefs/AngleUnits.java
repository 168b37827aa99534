package com.bratania.cubebasedefs;

/**
 * Gon (400 per full circle) to radians.
 */
public final class AngleUnits {

    public static final double RAD_PER_GON = Math.PI / 200.0;

    private AngleUnits() {
    }

    public static double gonToRad(double gon) {
        return gon * RAD_PER_GON;
    }
}
