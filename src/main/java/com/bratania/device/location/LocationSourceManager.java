/*
 * Keeps one process-wide record of which sensor supplies positions, read and written through the
 * single instance from any thread.
 */
package com.bratania.device.location;

/**
 * Knows which sensor supplies the current positions.
 */
public class LocationSourceManager {
	private static final LocationSourceManager sInstance = new LocationSourceManager();

	private volatile LocationSensorType mSensorType = LocationSensorType.stNone;

	public static LocationSourceManager getInstance() {
		return sInstance;
	}

	public LocationSensorType getSensorType() {
		return mSensorType;
	}

	public void setSensorType(LocationSensorType sensorType) {
		// Null is stored as stNone, so readers never see null.
		mSensorType = sensorType == null ? LocationSensorType.stNone : sensorType;
	}
}
