package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * A config that holds no values of its own: load and save only mark it loaded or write nothing.
 */
public abstract class EmptyConfig extends PrefsConfig {

	protected EmptyConfig(String prefsName) {
		super(prefsName);
	}

	@Override
	protected final void reset() {
	}

	@Override
	protected final void read(SharedPreferences prefs) {
	}

	@Override
	protected final void write(SharedPreferences.Editor editor) {
	}
}
