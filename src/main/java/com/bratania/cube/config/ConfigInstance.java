package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The display settings of the survey views: background colour (DisplayConfig's), theme colours, point display,
 * map display mode (-1 for none) and full screen. Colours follow AppConfig's scheme (getColor).
 */
public final class ConfigInstance extends PrefsConfig {

	private static final ConfigInstance sInstance = new ConfigInstance();

	private int mPointDisplayType;
	private int mMapDisplayMode;
	private boolean mFullScreen;

	private ConfigInstance() {
		super("ConfigInstance");
		reset();
	}

	public static ConfigInstance getInstance() {
		return sInstance;
	}

	public static ConfigInstance get() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mPointDisplayType = 1;
		mMapDisplayMode = -1;
		mFullScreen = false;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mPointDisplayType = prefs.getInt("point_display_type", 1);
		mMapDisplayMode = prefs.getInt("map_display_mode", -1);
		mFullScreen = prefs.getBoolean("full_screen", false);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putInt("point_display_type", mPointDisplayType);
		editor.putInt("map_display_mode", mMapDisplayMode);
		editor.putBoolean("full_screen", mFullScreen);
	}

	public synchronized int getBackgroundColor() {
		return DisplayConfig.getInstance().getBackgroundColor();
	}

	public synchronized int getPointDisplayType() {
		ensureLoaded();
		return mPointDisplayType;
	}

	public synchronized void setPointDisplayType(int value) {
		ensureLoaded();
		mPointDisplayType = value;
	}

	public synchronized int getMapDisplayMode() {
		ensureLoaded();
		return mMapDisplayMode;
	}

	public synchronized boolean isFullScreen() {
		ensureLoaded();
		return mFullScreen;
	}

	/** The theme's form of a base colour (see AppConfig.adjustColor). */
	public int getColor(int color) {
		return AppConfig.getInstance().adjustColor(color);
	}

	/** Sets the map display mode (-1: no map), as the report of the screw screen does. */
	public synchronized void setState(int mapDisplayMode) {
		ensureLoaded();
		mMapDisplayMode = mapDisplayMode;
	}
}
