package com.bratania.cube.config;

import android.content.Context;

/**
 * Writes the main config file (see ConfigFileManager).
 */
public final class ConfigFileWriter {

	private ConfigFileWriter() {
	}

	/** Returns false when writing failed. */
	public static boolean persist(Context context) {
		return ConfigFileManager.save(context);
	}
}
