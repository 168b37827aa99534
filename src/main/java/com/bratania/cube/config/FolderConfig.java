package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The folder settings of the program.
 */
public final class FolderConfig extends PrefsConfig {

	private static final FolderConfig sInstance = new FolderConfig();

	private FolderConfig() {
		super("FolderConfig");
		reset();
	}

	public static FolderConfig getInstance() {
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
