package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The settings of the base station: its antenna height (m), kept in the settings under
 * {@link #KEY_ANTENNA_HEIGHT}.
 */
public final class BaseStationConfig {
	public static final String KEY_ANTENNA_HEIGHT = "BaseAntennaHeight";

	private final SharedPreferences mPrefs;

	BaseStationConfig(SharedPreferences prefs) {
		mPrefs = prefs;
	}

	/** The base antenna height; 0 when none was saved. */
	public double getAntennaHeight() {
		if (mPrefs == null)
			return 0.0;
		return PrefsConfig.readDouble(mPrefs, KEY_ANTENNA_HEIGHT, 0.0);
	}

	/** Stores the base antenna height. */
	public void setAntennaHeight(double height) {
		if (mPrefs == null)
			return;
		SharedPreferences.Editor editor = mPrefs.edit();
		PrefsConfig.putDouble(editor, KEY_ANTENNA_HEIGHT, height);
		editor.apply();
	}
}
