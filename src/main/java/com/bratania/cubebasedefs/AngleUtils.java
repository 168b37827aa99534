package com.bratania.cubebasedefs;

/**
 * Angle conversions and normalisation; azimuths are measured clockwise from north.
 */
public final class AngleUtils {
    private AngleUtils() {
    }

    public static double degToRad(double deg) {
        return Math.toRadians(deg);
    }

    public static double radToDeg(double rad) {
        return Math.toDegrees(rad);
    }

    public static double radiansToDegrees(double rad) {
        return Math.toDegrees(rad);
    }

    public static double arcsecToDegrees(double arcsec) {
        return arcsec / 3600.0;
    }

    public static double degToArcsec(double deg) {
        return deg * 3600.0;
    }

    /**
     * A tolerance given in degrees, in radians.
     */
    public static double toleranceDegrees(double deg) {
        return Math.toRadians(deg);
    }

    /**
     * Degrees in -180..180 (as used for small rotation angles).
     */
    public static double normalizeAngle(double deg) {
        double a = normalizeDegrees(deg);
        return a > 180.0 ? a - 360.0 : a;
    }

    /**
     * Degrees in 0..360.
     */
    public static double normalizeDegrees(double deg) {
        double a = deg % 360.0;
        return a < 0 ? a + 360.0 : a;
    }

    /**
     * Radians in 0..2pi.
     */
    public static double normalizeRadians(double rad) {
        double twoPi = 2 * Math.PI;
        double a = rad % twoPi;
        return a < 0 ? a + twoPi : a;
    }

    /**
     * The smaller difference of two directions in degrees, 0..180.
     */
    public static double angularDistance(double deg1, double deg2) {
        double d = Math.abs(normalizeDegrees(deg1) - normalizeDegrees(deg2));
        return d > 180.0 ? 360.0 - d : d;
    }

    /**
     * The direction of the vector (x1, y1) to (x2, y2) in degrees, counter-clockwise from the x
     * axis, 0..360.
     */
    public static double angleDegrees(double x1, double y1, double x2, double y2) {
        return normalizeDegrees(Math.toDegrees(Math.atan2(y2 - y1, x2 - x1)));
    }

    /**
     * The azimuth (radians, 0..2pi) from point 1 to point 2, given east and north.
     */
    public static double calcAzimuth(double east1, double north1, double east2, double north2) {
        return normalizeRadians(Math.atan2(east2 - east1, north2 - north1));
    }

    /**
     * The azimuth (radians, 0..2pi) from point 1 to point 2, given north and east.
     */
    public static double computeAzimuth(double north1, double east1, double north2, double east2) {
        return calcAzimuth(east1, north1, east2, north2);
    }

    /**
     * Degrees from degrees, minutes and seconds; the hemisphere 'S' or 'W' makes it negative.
     */
    public static double dmsToDeg(double deg, double min, double sec, char hemisphere) {
        double v = Math.abs(deg) + min / 60.0 + sec / 3600.0;
        char h = Character.toUpperCase(hemisphere);
        return (h == 'S' || h == 'W' || deg < 0) ? -v : v;
    }
}
