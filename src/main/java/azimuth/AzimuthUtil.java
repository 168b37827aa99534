package azimuth;

import yaw.YawCorrection;

/**
 * The correction, in degrees, from the machine's yaw to north azimuth, under the name the CubeSP
 * screens use; it is kept by yaw.YawCorrection.
 */
public final class AzimuthUtil {

	private AzimuthUtil() {
	}

	public static void setYawToNorthCorrection(double degrees) {
		YawCorrection.setYawToNorth(degrees);
	}
}
