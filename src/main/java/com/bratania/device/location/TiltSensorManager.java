/*
 * Holds the connected receiver's tilt sensor type in one shared instance; null is stored as None.
 */
package com.bratania.device.location;

/**
 * Knows which tilt sensor the connected receiver uses.
 */
public class TiltSensorManager {
	private static final TiltSensorManager sInstance = new TiltSensorManager();

	/**
	 * Volatile, so a type set on one thread is seen by readers on other threads.
	 */
	private volatile TiltSensorType mSensorType = TiltSensorType.None;

	public static TiltSensorManager getInstance() {
		return sInstance;
	}

	public TiltSensorType getSensorType() {
		return mSensorType;
	}

	public void setSensorType(TiltSensorType sensorType) {
		mSensorType = sensorType == null ? TiltSensorType.None : sensorType;
	}
}
