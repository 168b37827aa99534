package com.bratania.device.location;

/**
 * Which sensor supplies the current positions; the same state as {@link LocationSourceManager}.
 */
public class LocationSensorManager {
	private static final LocationSensorManager sInstance = new LocationSensorManager();

	public static LocationSensorManager getInstance() {
		return sInstance;
	}

	public LocationSensorType getSensorType() {
		return LocationSourceManager.getInstance().getSensorType();
	}
}
