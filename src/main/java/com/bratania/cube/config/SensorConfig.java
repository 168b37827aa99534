package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The tilt-sensor settings.
 */
public final class SensorConfig extends PrefsConfig {

	private static final SensorConfig sInstance = new SensorConfig();

	private TiltSensorMode mTiltSensorMode;

	private SensorConfig() {
		super("SensorConfig");
		reset();
	}

	public static SensorConfig getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mTiltSensorMode = TiltSensorMode.smDisabled;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mTiltSensorMode = readEnum(prefs, "tilt_sensor_mode", TiltSensorMode.class, TiltSensorMode.smDisabled);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putString("tilt_sensor_mode", mTiltSensorMode.name());
	}

	public synchronized TiltSensorMode getTiltSensorMode() {
		ensureLoaded();
		return mTiltSensorMode;
	}

	public synchronized void setTiltSensorMode(TiltSensorMode value) {
		ensureLoaded();
		mTiltSensorMode = value != null ? value : TiltSensorMode.smDisabled;
	}
}
