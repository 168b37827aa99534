package com.bratania.cube.config;

/**
 * The one settings manager of the process; the main menu asks for it before it builds the pages.
 */
public final class SettingsManager2 {

	private static SettingsManager2 sInstance;

	private SettingsManager2() {
	}

	public static synchronized SettingsManager2 getInstance() {
		if (sInstance == null)
			sInstance = new SettingsManager2();
		return sInstance;
	}
}
