package com.bratania.device.location;

/**
 * Tracks the state of the tilt and bubble sensors.
 */
public class SensorStatusManager {
	private static final SensorStatusManager sInstance = new SensorStatusManager();

	public static SensorStatusManager getInstance() {
		return sInstance;
	}
}
