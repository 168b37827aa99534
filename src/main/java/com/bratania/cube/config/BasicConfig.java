package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The settings of the lite edition.
 */
public final class BasicConfig extends PrefsConfig {

	private static final BasicConfig sInstance = new BasicConfig();

	private BasicConfig() {
		super("BasicConfig");
		reset();
	}

	public static BasicConfig getInstance() {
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
