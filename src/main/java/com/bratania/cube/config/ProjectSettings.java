/*
 * Holds one shared display setting, the number of coordinate decimals, stored as an int under the
 * key decimals. get and getInstance return the same object.
 */
package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The project display settings: how many decimals coordinates are shown with.
 */
public final class ProjectSettings extends PrefsConfig {

	private static final ProjectSettings sInstance = new ProjectSettings();

	private int mDecimals;

	private ProjectSettings() {
		super("ProjectSettings");
		reset();
	}

	public static ProjectSettings getInstance() {
		return sInstance;
	}

	public static ProjectSettings get() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mDecimals = 3;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		// A missing key gives 3, the same value reset sets, so an empty store and a reset object
		// agree.
		mDecimals = prefs.getInt("decimals", 3);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putInt("decimals", mDecimals);
	}

	public synchronized int getDecimals() {
		ensureLoaded();
		return mDecimals;
	}
}
