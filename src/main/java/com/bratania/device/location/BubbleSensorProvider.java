package com.bratania.device.location;

/**
 * Tells whether the connected receiver supplies tilt data: true once the receiver link has
 * stored a tilt sensor in the location data.
 */
public class BubbleSensorProvider {
	private static final BubbleSensorProvider sInstance = new BubbleSensorProvider();

	public static BubbleSensorProvider getInstance() {
		return sInstance;
	}

	public boolean hasTiltSupport() {
		LocationState state = LocationManager.getState();
		return state.isConnected() && state.getTiltSensor() != null;
	}
}
