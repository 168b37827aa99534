package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The measurement settings.
 */
public final class MeasureConfig extends PrefsConfig {

	private static final MeasureConfig sInstance = new MeasureConfig();

	private MeasureConfig() {
		super("MeasureConfig");
		reset();
	}

	public static MeasureConfig getInstance() {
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
