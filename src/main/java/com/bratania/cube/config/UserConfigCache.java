package com.bratania.cube.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of the user settings values read so far. clearCache drops them so that the next read sees
 * the stored values again.
 */
public final class UserConfigCache {

	private static final UserConfigCache sInstance = new UserConfigCache();

	private final Map<String, Object> mValues = new HashMap<>();

	private UserConfigCache() {
	}

	public static UserConfigCache getInstance() {
		return sInstance;
	}

	public synchronized Object get(String key) {
		return mValues.get(key);
	}

	public synchronized void put(String key, Object value) {
		mValues.put(key, value);
	}

	public synchronized void clearCache() {
		mValues.clear();
	}
}
