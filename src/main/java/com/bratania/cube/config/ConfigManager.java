package com.bratania.cube.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.cube.CubeApplication;
import com.bratania.survey.record.PointRecord;
import com.google.gson.Gson;

/**
 * Keeps the display settings, the point calibration, its known point and the shortcut keys (as JSON in the SharedPreferences file
 * "ConfigManager") and hands out the admin password of the program settings.
 */
public final class ConfigManager {

	private static final String PREFS_NAME = "ConfigManager";
	private static final String KEY_DISPLAY = "display_settings";
	private static final String KEY_POINT_CALIBRATION = "point_calibration";
	private static final String KEY_SHORTCUT_KEYS = "shortcut_keys";
	private static final String KEY_KNOWN_POINT = "known_point";

	private static final ConfigManager sInstance = new ConfigManager();

	private final Gson mGson = new Gson();
	private DisplaySettings mDisplaySettings;
	private PointCalibrationConfig mPointCalibration;
	private ShortcutKeys mShortcutKeys;
	private KnownPoint mKnownPoint;

	/** The stored known point of the base/mark calibration: its name and grid coordinates. */
	static final class KnownPoint {
		String name = "";
		double north;
		double east;
		double height;
	}

	private ConfigManager() {
	}

	public static ConfigManager getInstance() {
		return sInstance;
	}

	private static SharedPreferences prefs() {
		Context context = CubeApplication.getAppContext();
		return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
	}

	private <T> T read(String key, Class<T> type) {
		return readJson(prefs(), key, type);
	}

	/**
	 * The object stored as JSON under key in prefs; a new one (no-argument constructor) when
	 * prefs is null or the value is missing or unreadable.
	 */
	static <T> T readJson(SharedPreferences prefs, String key, Class<T> type) {
		String json = prefs != null ? prefs.getString(key, null) : null;
		if (json != null) {
			try {
				T value = new Gson().fromJson(json, type);
				if (value != null)
					return value;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The display settings; changes to the returned object are kept by setDisplaySettings and save. */
	public synchronized DisplaySettings getDisplaySettings() {
		if (mDisplaySettings == null)
			mDisplaySettings = read(KEY_DISPLAY, DisplaySettings.class);
		return mDisplaySettings;
	}

	public synchronized void setDisplaySettings(DisplaySettings settings) {
		mDisplaySettings = settings;
	}

	public synchronized PointCalibrationConfig getPointCalibration() {
		if (mPointCalibration == null)
			mPointCalibration = read(KEY_POINT_CALIBRATION, PointCalibrationConfig.class);
		return mPointCalibration;
	}

	/** The other name of getPointCalibration. */
	public PointCalibrationConfig getPointCalibrationConfig() {
		return getPointCalibration();
	}

	/** Same as getPointCalibration. */
	public PointCalibrationConfig getCorrectPar() {
		return getPointCalibration();
	}

	/** Same as saveConfig. */
	public void saveCorrectPar(PointCalibrationConfig calibration) {
		saveConfig(calibration);
	}

	/** Stores and persists the base/mark calibration. */
	public synchronized void saveConfig(PointCalibrationConfig calibration) {
		mPointCalibration = calibration;
		save();
	}

	/** The known point of the base/mark calibration; an empty point when none was stored. */
	public synchronized PointRecord getKnownPoint() {
		if (mKnownPoint == null)
			mKnownPoint = read(KEY_KNOWN_POINT, KnownPoint.class);
		PointRecord point = new PointRecord(true);
		point.m_strName = mKnownPoint.name != null ? mKnownPoint.name : "";
		point.m_xyh.setDx(mKnownPoint.north);
		point.m_xyh.setDy(mKnownPoint.east);
		point.m_xyh.setDh(mKnownPoint.height);
		return point;
	}

	/**
	 * The current point of the base/mark calibration: the receiver's current position (latitude,
	 * longitude and the height of the ground mark below the antenna); an empty point when there is
	 * no position.
	 */
	public PointRecord getCurrentPoint() {
		PointRecord point = new PointRecord(true);
		com.bratania.device.data.gps.BaselineVector solution = com.bratania.device.location.LocationService.getInstance().getCurrentSolution();
		if (solution != null) {
			point.m_strName = solution.getName();
			point.m_BLH_lat = solution.getLatitude();
			point.m_BLH_lon = solution.getLongitude();
			point.m_BLH_alt = solution.getAltitude() - ConfigManager2.getInstance().getAntennaInfo().getPhaseCenterHeight();
		}
		return point;
	}

	/** Keeps the known point; save writes it. */
	public synchronized void setKnownPoint(PointRecord point) {
		KnownPoint known = new KnownPoint();
		known.name = point.m_strName;
		known.north = point.m_xyh.getDx();
		known.east = point.m_xyh.getDy();
		known.height = point.m_xyh.getDh();
		mKnownPoint = known;
	}

	/** Keeps and writes the known point. */
	public synchronized void saveKnownPoint(PointRecord point) {
		setKnownPoint(point);
		save();
	}

	public synchronized ShortcutKeys getShortcutKeys() {
		if (mShortcutKeys == null)
			mShortcutKeys = read(KEY_SHORTCUT_KEYS, ShortcutKeys.class);
		return mShortcutKeys;
	}

	/** The receiver work mode in use, the configuration that the settings screens save. */
	public com.bratania.device.geoparse.DeviceWorkModeSettings getConfig() {
		return com.bratania.device.data.gps.DeviceSettings.getInstance().mDeviceWorkMode;
	}

	public String getAdminPassword() {
		return AppSettings.getInstance().getAdminPassword();
	}

	/** Writes the display settings and the point calibration. */
	public synchronized void save() {
		SharedPreferences prefs = prefs();
		if (prefs == null)
			return;
		SharedPreferences.Editor editor = prefs.edit();
		if (mDisplaySettings != null)
			editor.putString(KEY_DISPLAY, mGson.toJson(mDisplaySettings));
		if (mPointCalibration != null)
			editor.putString(KEY_POINT_CALIBRATION, mGson.toJson(mPointCalibration));
		if (mShortcutKeys != null)
			editor.putString(KEY_SHORTCUT_KEYS, mGson.toJson(mShortcutKeys));
		if (mKnownPoint != null)
			editor.putString(KEY_KNOWN_POINT, mGson.toJson(mKnownPoint));
		editor.apply();
	}

	/** Forgets the loaded values; they are read again on the next access. */
	public synchronized void reload() {
		mDisplaySettings = null;
		mPointCalibration = null;
		mShortcutKeys = null;
		mKnownPoint = null;
	}

	/** The values of a new project: no point calibration and no known point (not yet saved). */
	public synchronized void loadDefaults() {
		mPointCalibration = new PointCalibrationConfig();
		mKnownPoint = new KnownPoint();
	}
}
