package com.bratania.cube.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.cube.CubeApplication;

/**
 * Base of the config classes that keep their values in one SharedPreferences file. load reads the
 * stored values (defaults for missing ones), save writes them, clear drops the loaded values back
 * to the defaults, restore reloads the stored values over unsaved changes.
 */
public abstract class PrefsConfig {

	private final String mPrefsName;
	private boolean mLoaded;

	protected PrefsConfig(String prefsName) {
		mPrefsName = prefsName;
	}

	/** Sets every value to its default. */
	protected abstract void reset();

	protected abstract void read(SharedPreferences prefs);

	protected abstract void write(SharedPreferences.Editor editor);

	protected static Context appContext() {
		return CubeApplication.getAppContext();
	}

	private SharedPreferences prefs(Context context) {
		if (context == null)
			context = appContext();
		return context != null ? context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE) : null;
	}

	public final synchronized void load(Context context) {
		reset();
		SharedPreferences prefs = prefs(context);
		if (prefs != null)
			read(prefs);
		mLoaded = true;
	}

	public final void load() {
		load(null);
	}

	/** Loads the values unless they are loaded already. */
	protected final synchronized void ensureLoaded() {
		if (!mLoaded)
			load(null);
	}

	public final synchronized void save(Context context) {
		SharedPreferences prefs = prefs(context);
		if (prefs == null)
			return;
		SharedPreferences.Editor editor = prefs.edit();
		write(editor);
		editor.apply();
	}

	public final void save() {
		save(null);
	}

	public final synchronized void clear() {
		reset();
		mLoaded = false;
	}

	public final synchronized boolean isLoaded() {
		return mLoaded;
	}

	/** Drops unsaved changes: the stored values are read again. */
	public final void restore() {
		load(null);
	}

	/** Frees the loaded values; the next access loads them again. */
	public final void release() {
		clear();
	}

	public final void clearCache() {
		clear();
	}

	/** Doubles are stored as the long of their bits. */
	protected static double readDouble(SharedPreferences prefs, String key, double def) {
		return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits(def)));
	}

	protected static void putDouble(SharedPreferences.Editor editor, String key, double value) {
		editor.putLong(key, Double.doubleToLongBits(value));
	}

	protected static <E extends Enum<E>> E readEnum(SharedPreferences prefs, String key, Class<E> type, E def) {
		String name = prefs.getString(key, null);
		if (name == null)
			return def;
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			return def;
		}
	}
}
