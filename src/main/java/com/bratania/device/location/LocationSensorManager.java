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

	/**
	 * The tilt sensor of the connected receiver, as it reported it: kept by
	 * {@link TiltSensorManager}, and an IMU or inclinometer becomes the position sensor.
	 */
	public void setSensorKind(TiltSensorType kind) {
		TiltSensorManager.getInstance().setSensorType(kind);
		LocationSourceManager.getInstance().setSensorType(kind == TiltSensorType.stNewIMUSensor
				? LocationSensorType.stNewIMUSensor : LocationSensorType.stIncline);
	}

	/**
	 * The tilt sensor's parameter string as the receiver reported it ("a@b@...", 21 values: the
	 * magnetometer corrections and bias angles): loaded into {@link MagneticInclinePosition}. A
	 * shorter string (no calibration in the receiver) is not loaded.
	 */
	public void setSensorParameters(String parameters) {
		if (parameters != null && parameters.split("@").length >= 21)
			MagneticInclinePosition.getInstance().loadParameters(parameters);
	}
}
