package com.bratania.device.data.gps.mock;

/**
 * Switch for feeding the receiver's positions to Android as mock locations.
 */
public final class MockLocationManager {
	private static volatile boolean sEnabled;

	private MockLocationManager() {
	}

	public static void setEnabled(boolean enabled) {
		sEnabled = enabled;
	}

	public static boolean isEnabled() {
		return sEnabled;
	}

	/** Stops feeding and forgets the setting. */
	public static void release() {
		sEnabled = false;
	}
}
