/*
 * Keeps whether a geoid is used, the geoid mode number and the geoid file path in the
 * "GeoidSettings" preferences file. Every accessor loads the stored values on first use. The
 * setters change only the in-memory fields, so callers must call save afterwards, or the change is
 * lost on clear, restore or restart.
 */
package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The geoid settings of configuration mode: whether a geoid is used, the geoid model mode and
 * the geoid file.
 */
public final class GeoidSettings extends PrefsConfig {

	private static final GeoidSettings sInstance = new GeoidSettings();

	private boolean mBUse;
	private int mNGeoidMode;
	private String mGeoidFile;

	private GeoidSettings() {
		super("GeoidSettings");
		reset();
	}

	public static GeoidSettings getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		// The defaults are no geoid, mode 0 and no file; read uses the same values for missing
		// keys.
		mBUse = false;
		mNGeoidMode = 0;
		mGeoidFile = "";
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mBUse = prefs.getBoolean("use", false);
		mNGeoidMode = prefs.getInt("geoid_mode", 0);
		mGeoidFile = prefs.getString("geoid_file", "");
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putBoolean("use", mBUse);
		editor.putInt("geoid_mode", mNGeoidMode);
		editor.putString("geoid_file", mGeoidFile);
	}

	public synchronized boolean getBUse() {
		ensureLoaded();
		return mBUse;
	}

	public synchronized void setBUse(boolean value) {
		ensureLoaded();
		mBUse = value;
	}

	public synchronized int getNGeoidMode() {
		ensureLoaded();
		return mNGeoidMode;
	}

	public synchronized void setNGeoidMode(int value) {
		ensureLoaded();
		mNGeoidMode = value;
	}

	public synchronized String getGeoidFile() {
		ensureLoaded();
		return mGeoidFile;
	}

	public synchronized void setGeoidFile(String value) {
		ensureLoaded();
		// Null becomes "", so getGeoidFile never returns null.
		mGeoidFile = value != null ? value : "";
	}
}
