package com.bratania.device.data.ts;

/**
 * Helpers on total station measurement data.
 */
public final class TPSUtil {
	private TPSUtil() {
	}

	/** Sets the ground-to-grid scale of {@code data} and rescales its horizontal distance. */
	public static void setGroundScale(TPSData data, double groundScale) {
		TPSDataCalc.applyScaleFactor(data, groundScale);
	}
}
