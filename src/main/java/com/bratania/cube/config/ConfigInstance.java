package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The display settings of the survey views: background colour, theme colours, point display,
 * map display mode (-1 for none) and full screen.
 */
public final class ConfigInstance extends PrefsConfig {

	private static final ConfigInstance sInstance = new ConfigInstance();

	private int mBackgroundColor;
	private int mPointDisplayType;
	private int mMapDisplayMode;
	private boolean mFullScreen;
	private boolean mNightMode;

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
		mBackgroundColor = android.graphics.Color.WHITE;
		mPointDisplayType = 1;
		mMapDisplayMode = -1;
		mFullScreen = false;
		mNightMode = false;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mBackgroundColor = prefs.getInt("background_color", android.graphics.Color.WHITE);
		mPointDisplayType = prefs.getInt("point_display_type", 1);
		mMapDisplayMode = prefs.getInt("map_display_mode", -1);
		mFullScreen = prefs.getBoolean("full_screen", false);
		mNightMode = prefs.getBoolean("night_mode", false);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putInt("background_color", mBackgroundColor);
		editor.putInt("point_display_type", mPointDisplayType);
		editor.putInt("map_display_mode", mMapDisplayMode);
		editor.putBoolean("full_screen", mFullScreen);
		editor.putBoolean("night_mode", mNightMode);
	}

	public synchronized int getBackgroundColor() {
		ensureLoaded();
		return mBackgroundColor;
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

	public synchronized boolean isNightMode() {
		ensureLoaded();
		return mNightMode;
	}

	/** The theme's form of a base colour: inverted in night mode, unchanged otherwise. */
	public synchronized int getColor(int color) {
		ensureLoaded();
		if (!mNightMode)
			return color;
		return (color & 0xFF000000) | (~color & 0x00FFFFFF);
	}
}
