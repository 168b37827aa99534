package com.bratania.cube.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.cube.CubeApplication;
import com.bratania.device.geoparse.AntennaInfo;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Entry point of the survey settings: the screens ask for it before they read DeviceSettings,
 * CubeConfigSettings or AppSettings, and getInstance makes sure those are loaded. It also keeps
 * the saved work mode of the receiver (as JSON in the SharedPreferences file "ConfigManager2").
 */
public final class ConfigManager2 {

	private static ConfigManager2 sInstance;

	private static final String PREFS_NAME = "ConfigManager2";
	private static final String KEY_WORK_MODE = "work_mode";
	private static final String KEY_ANTENNA = "antenna";
	/** JSON of the work mode settings, whose positions not known yet are NaN. */
	public static final Gson WORK_MODE_JSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

	private DeviceWorkModeSettings mWorkModeSettings;

	private ConfigManager2() {
	}

	public static synchronized ConfigManager2 getInstance() {
		if (sInstance == null) {
			sInstance = new ConfigManager2();
			DeviceSettings.getInstance().ensureLoaded();
			CubeConfigSettings.getInstance().ensureLoaded();
			AppSettings.getInstance().ensureLoaded();
		}
		return sInstance;
	}

	private static SharedPreferences prefs() {
		Context context = CubeApplication.getAppContext();
		return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
	}

	/** The saved work mode of the receiver (mode, data link, satellite systems, rover settings). */
	public synchronized DeviceWorkModeSettings getWorkModeSettings() {
		if (mWorkModeSettings == null)
			mWorkModeSettings = ConfigManager.readJson(prefs(), KEY_WORK_MODE, DeviceWorkModeSettings.class);
		return mWorkModeSettings;
	}

	/** Same as getWorkModeSettings. */
	public DeviceWorkModeSettings getWorkMode() {
		return getWorkModeSettings();
	}

	/** Same as getWorkModeSettings. */
	public DeviceWorkModeSettings getWorkModeConfig() {
		return getWorkModeSettings();
	}

	/** Same as getWorkModeSettings. */
	public DeviceWorkModeSettings getAppConfig() {
		return getWorkModeSettings();
	}

	/**
	 * Stores the saved work mode (with the changes made to it) in the preferences; positions not
	 * known yet are NaN.
	 */
	public synchronized void save() {
		SharedPreferences prefs = prefs();
		if (prefs != null)
			prefs.edit().putString(KEY_WORK_MODE, WORK_MODE_JSON.toJson(getWorkModeSettings())).apply();
	}

	/** Makes a copy of {@code workMode} the saved work mode and stores it. */
	public synchronized void saveWorkMode(DeviceWorkModeSettings workMode) {
		mWorkModeSettings = com.bratania.device.rtk_setting.RtkSettings.copyOf(workMode);
		save();
	}

	/** The base station settings: its antenna height, as last saved. */
	public synchronized BaseStationConfig getBaseConfig() {
		if (mBaseConfig == null)
			mBaseConfig = new BaseStationConfig(prefs());
		return mBaseConfig;
	}

	private BaseStationConfig mBaseConfig;

	/** The base antenna: its height is the one saved in the base settings (getBaseConfig). */
	public AntennaInfo getBaseAntenna() {
		AntennaInfo antenna = new AntennaInfo();
		antenna.setAntennaHeight(getBaseConfig().getAntennaHeight());
		return antenna;
	}

	/** The saved work mode, whose StaticMode holds the static session settings; same as getWorkModeSettings. */
	public DeviceWorkModeSettings getStaticConfig() {
		return getWorkModeSettings();
	}

	private AntennaInfo mAntennaInfo;

	/** The saved antenna of the receiver (measure mode and height); zero height when none was saved. */
	public synchronized AntennaInfo getAntennaInfo() {
		if (mAntennaInfo == null)
			mAntennaInfo = ConfigManager.readJson(prefs(), KEY_ANTENNA, AntennaInfo.class);
		return mAntennaInfo;
	}

	/** Stores and persists the antenna: its measure mode, measured value and height above the mark. */
	public synchronized void saveAntenna(AntennaParameter antenna) {
		AntennaInfo info = getAntennaInfo();
		info.setMeasureMode(antenna.getMeasureMode());
		info.setMeasureHeight(antenna.getHeight());
		info.setAntennaHeight(antenna.getCorrectedHeight());
		SharedPreferences prefs = prefs();
		if (prefs != null)
			prefs.edit().putString(KEY_ANTENNA, new Gson().toJson(info)).apply();
	}

	private String mProjectPath;
	private String mConfigPath;

	/** Records the project that the receiver configuration being saved belongs to. */
	public synchronized void setProjectPath(String path) {
		mProjectPath = path;
	}

	/** Records the file of the receiver configuration being saved. */
	public synchronized void setConfigPath(String path) {
		mConfigPath = path;
	}

	/** Puts the stored work mode of the receiver back into the live settings, dropping unapplied edits. */
	public void restore() {
		com.bratania.device.rtk_setting.RtkSettings.restore();
	}

	/** The saved work mode, whose data link the network screens edit; same as getWorkModeSettings. */
	public DeviceWorkModeSettings getProjectParam() {
		return getWorkModeSettings();
	}

	/** The tilt input the receiver's sensor mode gives. */
	public SensorInput getSensorMode() {
		return SensorInput.of(DeviceSettings.getInstance().getSensorMode());
	}

	/** Whether the saved rover work mode records raw data (the point recorders then mark each point in the raw file). */
	public boolean isRawRecordEnabled() {
		return getWorkModeSettings().RoverMode.RecordRaw;
	}
}
