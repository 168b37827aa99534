package com.bratania.device.data.gps;

import com.bratania.device.geoparse.DeviceInfo;

/**
 * Holds what the connected receiver reported about itself (shared with {@link DeviceSettings}).
 */
public class GPSDeviceManager {
	private static final GPSDeviceManager sInstance = new GPSDeviceManager();

	public final DeviceInfo mDeviceInfo = DeviceSettings.getInstance().mDeviceInfo;

	public static GPSDeviceManager getInstance() {
		return sInstance;
	}
}
