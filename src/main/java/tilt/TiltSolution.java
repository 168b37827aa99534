package tilt;

/** The tilt of the pole at a measurement: total tilt angle and its azimuth (degrees). */
public class TiltSolution {

    private final double tiltAngle;
    private final double tiltAzimuth;

    public TiltSolution(double tiltAngle, double tiltAzimuth) {
        this.tiltAngle = tiltAngle;
        this.tiltAzimuth = tiltAzimuth;
    }

    public double getTiltAngle() { return tiltAngle; }

    /** The tilt angle in degrees (radians when asked), or def when it is not known (NaN). */
    public double getTiltAngle(double def, boolean radians) {
        if (Double.isNaN(tiltAngle)) return def;
        return radians ? Math.toRadians(tiltAngle) : tiltAngle;
    }

    public double getTiltAzimuth() { return tiltAzimuth; }
}
