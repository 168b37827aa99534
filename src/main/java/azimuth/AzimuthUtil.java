package azimuth;

/**
 * The correction, in degrees, from the machine's yaw to north azimuth.
 */
public final class AzimuthUtil {

	private static double sYawToNorthCorrectionDeg = 0.0;

	private AzimuthUtil() {
	}

	public static synchronized void setYawToNorthCorrection(double degrees) {
		sYawToNorthCorrectionDeg = degrees;
	}

	public static synchronized double getYawToNorthCorrection() {
		return sYawToNorthCorrectionDeg;
	}

	/** The north azimuth of a yaw, in 0..360 degrees. */
	public static synchronized double yawToAzimuth(double yawDeg) {
		double az = (yawDeg + sYawToNorthCorrectionDeg) % 360.0;
		return az < 0 ? az + 360.0 : az;
	}
}
