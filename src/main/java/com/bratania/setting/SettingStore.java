package com.bratania.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.base.AppContext;

import java.util.HashMap;

/**
 * Cache of the program-wide settings (preferences file "global_settings"): a value is read from
 * the file once and then kept until clearCache, which the main screens call when they unload
 * their cached configuration.
 */
public final class SettingStore {
	static final String PREFS_NAME = "global_settings";

	private static SettingStore sInstance = null;

	private final HashMap<String, String> mCache = new HashMap<>();

	public static synchronized SettingStore getInstance() {
		if (sInstance == null)
			sInstance = new SettingStore();
		return sInstance;
	}

	/** The stored text of key, or def when none is stored. */
	public synchronized String getString(String key, String def) {
		String value = mCache.get(key);
		if (value == null) {
			SharedPreferences prefs = AppContext.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			value = prefs.getString(key, def);
			if (value == null)
				value = "";
			mCache.put(key, value);
		}
		return value;
	}

	/** Stores value under key, in the file and the cache. */
	public synchronized void putString(String key, String value) {
		AppContext.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
		mCache.put(key, value);
	}

	/** Forgets every cached value; the next read goes to the file again. */
	public synchronized void clearCache() {
		mCache.clear();
	}
}
