package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The point-naming settings of the survey screen: how a unique point name is made from a taken
 * one (the naming mode NameUtils works with).
 */
public final class SettingsStore extends PrefsConfig {

	private static final SettingsStore sInstance = new SettingsStore();

	private int mNamingMode;

	private SettingsStore() {
		super("SettingsStore");
		reset();
	}

	public static SettingsStore getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mNamingMode = 0;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mNamingMode = prefs.getInt("naming_mode", 0);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putInt("naming_mode", mNamingMode);
	}

	public synchronized int getNamingMode() {
		ensureLoaded();
		return mNamingMode;
	}
}
