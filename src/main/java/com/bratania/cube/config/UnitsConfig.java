package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The unit settings.
 */
public final class UnitsConfig extends PrefsConfig {

	private static final UnitsConfig sInstance = new UnitsConfig();

	private UnitsConfig() {
		super("UnitsConfig");
		reset();
	}

	public static UnitsConfig getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
	}

	@Override
	protected void read(SharedPreferences prefs) {
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
	}
}
