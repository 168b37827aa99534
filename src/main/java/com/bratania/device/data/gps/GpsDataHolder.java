package com.bratania.device.data.gps;

import com.bratania.device.geoparse.DeviceInfo;
import com.bratania.device.geoparse.DeviceWorkModeSettings;

/**
 * Last data received from the GNSS receiver: device information and work mode, the same objects
 * that {@link DeviceSettings} holds. While raw data is recorded, the current holder is a
 * {@link GpsRecordingHolder}.
 */
public class GpsDataHolder {
	private static volatile GpsDataHolder sInstance = new GpsDataHolder();

	public final DeviceInfo mDeviceInfo = DeviceSettings.getInstance().mDeviceInfo;
	public final DeviceWorkModeSettings mDeviceWorkMode = DeviceSettings.getInstance().mDeviceWorkMode;

	/**
	 * The current holder. A plain holder follows the parser of the configured receiver: when
	 * {@link DeviceSettings#setReceiver} made a new one, a holder of its objects replaces it.
	 */
	public static GpsDataHolder getInstance() {
		GpsDataHolder holder = sInstance;
		if (holder.mDeviceInfo != DeviceSettings.getInstance().mDeviceInfo && !(holder instanceof GpsRecordingHolder))
			sInstance = holder = new GpsDataHolder();
		return holder;
	}

	/** Same as {@link DeviceSettings#getStateText(int)}. */
	public String getStateText(int code) {
		return DeviceSettings.getInstance().getStateText(code);
	}

	/** Makes {@code holder} the current one (a recording holder while recording). */
	static void setInstance(GpsDataHolder holder) {
		sInstance = holder == null ? new GpsDataHolder() : holder;
	}
}
