package com.bratania;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.cube.CubeApplication;
import com.bratania.cube.config.DeviceType;

/**
 * The survey instrument in use (GNSS receiver or total station). The choice is kept in the
 * SharedPreferences file "CurrentDevice" so that it survives a restart; GPS until one is chosen.
 */
public final class CurrentDevice {

	private static final String PREFS_NAME = "CurrentDevice";
	private static final String KEY_DEVICE_TYPE = "device_type";

	private static final CurrentDevice sInstance = new CurrentDevice();

	private DeviceType mDeviceType;

	private CurrentDevice() {
	}

	public static CurrentDevice getInstance() {
		return sInstance;
	}

	private static SharedPreferences prefs() {
		Context context = CubeApplication.getAppContext();
		return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
	}

	public synchronized DeviceType getDeviceType() {
		if (mDeviceType == null) {
			mDeviceType = DeviceType.GPS;
			SharedPreferences prefs = prefs();
			if (prefs != null) {
				try {
					mDeviceType = DeviceType.valueOf(prefs.getString(KEY_DEVICE_TYPE, DeviceType.GPS.name()));
				} catch (IllegalArgumentException e) {
					mDeviceType = DeviceType.GPS;
				}
			}
		}
		return mDeviceType;
	}

	public synchronized void setDeviceType(DeviceType deviceType) {
		if (deviceType == null)
			deviceType = DeviceType.Invalid;
		mDeviceType = deviceType;
		SharedPreferences prefs = prefs();
		if (prefs != null)
			prefs.edit().putString(KEY_DEVICE_TYPE, deviceType.name()).apply();
	}

	/** The kind of instrument in use (what remote-control packets are sent for). */
	public static DeviceType get() {
		return sInstance.getDeviceType();
	}
}
