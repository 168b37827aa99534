package com.bratania.device.data.gps;

import com.bratania.device.geoparse.DeviceInfo;

/**
 * Holds what the connected receiver reported about itself (shared with {@link DeviceSettings}).
 */
public class GPSDeviceManager {
	private static volatile GPSDeviceManager sInstance = new GPSDeviceManager();

	public final DeviceInfo mDeviceInfo = DeviceSettings.getInstance().mDeviceInfo;

	/** The manager of the current parser's device info (a new one after a receiver change). */
	public static GPSDeviceManager getInstance() {
		GPSDeviceManager manager = sInstance;
		if (manager.mDeviceInfo != DeviceSettings.getInstance().mDeviceInfo)
			sInstance = manager = new GPSDeviceManager();
		return manager;
	}
}
