package gnss;

/**
 * The tilt state a GNSS receiver with a tilt sensor reports, as the location receiver keeps it;
 * all its data is defined in {@link imu.GpsStatus}.
 */
public class GpsStatus extends imu.GpsStatus {

    /**
     * The forward-backward tilt (about the east axis, towards north positive) of the last reading,
     * in degrees (radians when bRadians); defValue without a valid reading.
     */
    public synchronized double getPitch(double defValue, boolean bRadians) {
        if (!mReading.bValid || Double.isNaN(mReading.tiltDeg) || Double.isNaN(mReading.northAzmDeg))
            return defValue;
        double t = Math.tan(Math.toRadians(mReading.tiltDeg));
        double pitch = Math.atan(t * Math.cos(Math.toRadians(mReading.northAzmDeg)));
        return bRadians ? pitch : Math.toDegrees(pitch);
    }

    /**
     * The sideways tilt (about the north axis, towards east positive) of the last reading, in
     * degrees (radians when bRadians); defValue without a valid reading.
     */
    public synchronized double getRoll(double defValue, boolean bRadians) {
        if (!mReading.bValid || Double.isNaN(mReading.tiltDeg) || Double.isNaN(mReading.northAzmDeg))
            return defValue;
        double t = Math.tan(Math.toRadians(mReading.tiltDeg));
        double roll = Math.atan(t * Math.sin(Math.toRadians(mReading.northAzmDeg)));
        return bRadians ? roll : Math.toDegrees(roll);
    }

    /**
     * The height of the receiver above the pole tip along the tilted pole: the antenna height in
     * use, or when bVertical its vertical part at the last reading's tilt.
     */
    public synchronized double getDeviceHeight(boolean bVertical) {
        double h = com.bratania.cube.config.AntennaConfig.getInstance().getAntennaHeight();
        if (bVertical && mReading.bValid && !Double.isNaN(mReading.tiltDeg))
            return h * Math.cos(Math.toRadians(mReading.tiltDeg));
        return h;
    }
}
