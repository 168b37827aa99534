/*
 * Stores the serial port, baud rate, remote-control port, tilt-sensor mode and auto-initialisation
 * flag in a PrefsConfig store named "DeviceSettings". reset and read share the same defaults: an
 * empty port, 115200 baud, remote port 9000, SensorMode.smDisabled and auto-init on. Every
 * accessor calls ensureLoaded under the instance lock first. CubeConfigSettings and ConfigManager2
 * read the sensor mode through this store.
 */
package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The receiver-side settings: serial port and baud rate used to pass the position on, the
 * remote-control port, the tilt-sensor mode and whether the tilt sensor initialises by itself.
 */
public final class DeviceSettings extends PrefsConfig {

	private static final DeviceSettings sInstance = new DeviceSettings();

	private String mPort;
	private int mBaudRate;
	private int mRemotePort;
	private SensorMode mSensorMode;
	private boolean mAutoInitEnabled;

	private DeviceSettings() {
		super("DeviceSettings");
		reset();
	}

	public static DeviceSettings getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mPort = "";
		mBaudRate = 115200;
		mRemotePort = 9000;
		mSensorMode = SensorMode.smDisabled;
		mAutoInitEnabled = true;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mPort = prefs.getString("port", "");
		mBaudRate = prefs.getInt("baud_rate", 115200);
		mRemotePort = prefs.getInt("remote_port", 9000);
		// smDisabled is passed as the fallback, matching reset.
		mSensorMode = readEnum(prefs, "sensor_mode", SensorMode.class, SensorMode.smDisabled);
		mAutoInitEnabled = prefs.getBoolean("auto_init", true);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putString("port", mPort);
		editor.putInt("baud_rate", mBaudRate);
		editor.putInt("remote_port", mRemotePort);
		// name() needs a non-null mode. setSensorMode turns null into smDisabled, so the mode it
		// stores is never null.
		editor.putString("sensor_mode", mSensorMode.name());
		editor.putBoolean("auto_init", mAutoInitEnabled);
	}

	public synchronized String getPort() {
		ensureLoaded();
		return mPort;
	}

	public synchronized int getBaudRate() {
		ensureLoaded();
		return mBaudRate;
	}

	public synchronized int getRemotePort() {
		ensureLoaded();
		return mRemotePort;
	}

	public synchronized SensorMode getSensorMode() {
		ensureLoaded();
		return mSensorMode;
	}

	public synchronized void setSensorMode(SensorMode value) {
		ensureLoaded();
		mSensorMode = value != null ? value : SensorMode.smDisabled;
	}

	public synchronized boolean isAutoInitEnabled() {
		ensureLoaded();
		return mAutoInitEnabled;
	}
}
