/*
 * Holds one shared auto-connect flag, stored as a boolean under auto_connect. It defaults to true
 * both after reset and when the key is missing, and the getter and setter run under the object's
 * lock.
 */
package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The survey settings: whether the instrument connects by itself when the main menu opens.
 */
public final class SurveyConfig extends PrefsConfig {

	private static final SurveyConfig sInstance = new SurveyConfig();

	private boolean mAutoConnect;

	private SurveyConfig() {
		super("SurveyConfig");
		reset();
	}

	public static SurveyConfig getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mAutoConnect = true;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mAutoConnect = prefs.getBoolean("auto_connect", true);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putBoolean("auto_connect", mAutoConnect);
	}

	public synchronized boolean isAutoConnect() {
		ensureLoaded();
		return mAutoConnect;
	}

	/**
	 * Only the field changes here; write is what puts it into a preferences editor.
	 */
	public synchronized void setAutoConnect(boolean value) {
		ensureLoaded();
		mAutoConnect = value;
	}
}
