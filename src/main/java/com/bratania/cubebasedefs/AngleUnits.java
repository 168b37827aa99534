package com.bratania.cubebasedefs;

/**
 * Conversions between angle units: radians, degrees and gon (400 per full circle).
 */
public final class AngleUnits {

    public static final double RAD_PER_GON = Math.PI / 200.0;
    public static final double RAD_PER_DEG = Math.PI / 180.0;

    private AngleUnits() {
    }

    public static double gonToRad(double gon) {
        return gon * RAD_PER_GON;
    }

    public static double radToGon(double rad) {
        return rad / RAD_PER_GON;
    }

    public static double degToRad(double deg) {
        return deg * RAD_PER_DEG;
    }

    public static double radToDeg(double rad) {
        return rad / RAD_PER_DEG;
    }

    public static double gonToDeg(double gon) {
        return gon * 0.9;
    }

    public static double degToGon(double deg) {
        return deg / 0.9;
    }
}
