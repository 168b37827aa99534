package com.bratania;

import com.bratania.cube.config.DeviceType;

/**
 * The user's settings reached from the menu commands: the instrument in use (kept by
 * CurrentDevice).
 */
public final class AppSettings {

	private static final AppSettings sInstance = new AppSettings();

	private AppSettings() {
	}

	public static AppSettings getInstance() {
		return sInstance;
	}

	public DeviceType getDeviceType() {
		return CurrentDevice.getInstance().getDeviceType();
	}

	public void setDeviceType(DeviceType deviceType) {
		CurrentDevice.getInstance().setDeviceType(deviceType);
	}
}
