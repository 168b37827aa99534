package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The GNSS survey settings.
 */
public final class GnssConfig extends PrefsConfig {

	private static final GnssConfig sInstance = new GnssConfig();

	private GnssConfig() {
		super("GnssConfig");
		reset();
	}

	public static GnssConfig getInstance() {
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
