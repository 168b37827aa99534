package com.bratania;

import android.util.Log;

import com.bratania.cube.config.DeviceType;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.device.data.ts.TSDriverManager;

/**
 * Program-wide access to the survey instrument in use and to the connected total station driver.
 * The instrument choice itself is stored by {@link CurrentDevice}; this class only forwards to it.
 */
public final class AppContext {

	private static final String TAG = "AppContext";

	private static final AppContext sInstance = new AppContext();
	private static final Settings sSettings = new Settings();

	private AppContext() {
	}

	public static AppContext getInstance() {
		return sInstance;
	}

	/** Same as {@link #getInstance()}. */
	public static AppContext get() {
		return sInstance;
	}

	/** Work settings; the work mode is the instrument type in use. */
	public static Settings getSettings() {
		return sSettings;
	}

	/** Instrument type in use (GPS until one is chosen). */
	public DeviceType getDeviceType() {
		return CurrentDevice.getInstance().getDeviceType();
	}

	/** Changes the instrument type in use; the choice is kept across restarts. */
	public void setDeviceType(DeviceType deviceType) {
		CurrentDevice.getInstance().setDeviceType(deviceType);
	}

	/** Instrument the survey screens measure with; same as {@link #getDeviceType()}. */
	public DeviceType getSurveyDevice() {
		return getDeviceType();
	}

	/**
	 * Driver of the connected total station, or null when no total station is connected. The
	 * caller name is only used for the log line written when there is none.
	 */
	public BrataniaTSBaseDriver getTpsDriver(String caller) {
		BrataniaTSBaseDriver driver = TSDriverManager.getActiveDriver();
		if (driver == null)
			Log.d(TAG, "no total station driver (" + caller + ")");
		return driver;
	}

	/** Work settings of the program. */
	public static final class Settings {
		Settings() {
		}

		/** Work mode: GPS when surveying with a GNSS receiver, TPS with a total station. */
		public DeviceType getWorkMode() {
			return CurrentDevice.getInstance().getDeviceType();
		}
	}
}
