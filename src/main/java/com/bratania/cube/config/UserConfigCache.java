package com.bratania.cube.config;

/**
 * Cache of the user settings values read so far (see ConfigValueCache).
 */
public final class UserConfigCache extends ConfigValueCache {

	private static final UserConfigCache sInstance = new UserConfigCache();

	private UserConfigCache() {
	}

	public static UserConfigCache getInstance() {
		return sInstance;
	}
}
