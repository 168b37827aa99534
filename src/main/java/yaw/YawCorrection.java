package yaw;

/**
 * The correction, in degrees, added to the machine yaw to get the azimuth from north.
 */
public final class YawCorrection {
    private static volatile double sYawToNorthDeg = 0.0;

    private YawCorrection() {
    }

    /**
     * NaN counts as 0.
     */
    public static void setYawToNorth(double deg) {
        sYawToNorthDeg = Double.isNaN(deg) ? 0.0 : deg;
    }

    public static double getYawToNorth() {
        return sYawToNorthDeg;
    }

    /**
     * yawDeg corrected to north, in 0..360.
     */
    public static double toNorth(double yawDeg) {
        double a = (yawDeg + sYawToNorthDeg) % 360.0;
        return a < 0 ? a + 360.0 : a;
    }
}
