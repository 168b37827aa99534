package com.bratania.cube.config;

/**
 * The tilt-sensor settings as the sensor calibration reads them: the mode is the one
 * DeviceSettings keeps.
 */
public final class SensorConfig {

	private static final SensorConfig sInstance = new SensorConfig();

	private SensorConfig() {
	}

	public static SensorConfig getInstance() {
		return sInstance;
	}

	public TiltSensorMode getTiltSensorMode() {
		return TiltSensorMode.valueOf(DeviceSettings.getInstance().getSensorMode().name());
	}

	/** The receiver's tilt-sensor mode (DeviceSettings). */
	public SensorMode getSensorMode() {
		return DeviceSettings.getInstance().getSensorMode();
	}
}
