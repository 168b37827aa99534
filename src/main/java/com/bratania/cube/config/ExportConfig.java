package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The export settings.
 */
public final class ExportConfig extends PrefsConfig {

	private static final ExportConfig sInstance = new ExportConfig();

	private ExportConfig() {
		super("ExportConfig");
		reset();
	}

	public static ExportConfig getInstance() {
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
