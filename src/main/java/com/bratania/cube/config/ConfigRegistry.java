package com.bratania.cube.config;

/**
 * Entry point of the stored settings: getInstance makes sure the main config file is read.
 */
public final class ConfigRegistry {

	private static ConfigRegistry sInstance;

	private ConfigRegistry() {
	}

	public static synchronized ConfigRegistry getInstance() {
		if (sInstance == null) {
			sInstance = new ConfigRegistry();
			if (!ConfigFileManager.isLoaded())
				ConfigFileManager.load(PrefsConfig.appContext());
		}
		return sInstance;
	}
}
