package com.bratania.cube.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of settings values read so far. clearCache drops them so that the next read sees the
 * stored values again.
 */
public class ConfigValueCache {

	private final Map<String, Object> mValues = new HashMap<>();

	protected ConfigValueCache() {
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
