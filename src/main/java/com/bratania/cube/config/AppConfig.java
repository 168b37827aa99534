package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The configuration-mode settings: the geoid in use (kept by GeoidSettings), and the colour scheme
 * the drawings follow (night mode inverts drawing colours).
 */
public final class AppConfig extends PrefsConfig {

	private static final AppConfig sInstance = new AppConfig();

	private boolean mNightMode;

	private AppConfig() {
		super("AppConfig");
		reset();
	}

	public static AppConfig getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mNightMode = false;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mNightMode = prefs.getBoolean("night_mode", false);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putBoolean("night_mode", mNightMode);
	}

	public boolean isGeoidEnabled() {
		return GeoidSettings.getInstance().getBUse();
	}

	public String getGeoidPath() {
		return GeoidSettings.getInstance().getGeoidFile();
	}

	/** The colour to draw with: the RGB part is inverted in night mode, alpha is kept. */
	public synchronized int adjustColor(int color) {
		ensureLoaded();
		if (!mNightMode)
			return color;
		return (color & 0xFF000000) | (~color & 0x00FFFFFF);
	}

	/**
	 * The colour to draw an entity of the RGB colour color with (its ACI index is already resolved
	 * by the caller): see adjustColor.
	 */
	public int getPaletteColor(int color) {
		return adjustColor(color);
	}
}
