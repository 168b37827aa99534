package com.bratania.cube.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of the project settings values read so far. clearCache drops them so that the next read sees
 * the stored values again.
 */
public final class ProjectConfigCache {

	private static final ProjectConfigCache sInstance = new ProjectConfigCache();

	private final Map<String, Object> mValues = new HashMap<>();

	private ProjectConfigCache() {
	}

	public static ProjectConfigCache getInstance() {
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
