/*
 * Holds one shared set of tilt values: the prediction timeout in seconds, an enabled flag and a
 * search accuracy. Each is kept in preferences under its own key, with defaults 5, false and 0
 * that reset also sets. The getters and the setter run under the object's lock after ensureLoaded.
 */
package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The tilt-sensor settings: how long a tilt prediction stays usable.
 */
public final class TiltConfig extends PrefsConfig {

	private static final TiltConfig sInstance = new TiltConfig();

	private int mPredictionTimeoutSec;
	private boolean mEnabled;
	private double mSearchAccuracy;

	private TiltConfig() {
		super("TiltConfig");
		reset();
	}

	public static TiltConfig getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mPredictionTimeoutSec = 5;
		mEnabled = false;
		mSearchAccuracy = 0;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mPredictionTimeoutSec = prefs.getInt("prediction_timeout_sec", 5);
		mEnabled = prefs.getBoolean("enabled", false);
		mSearchAccuracy = prefs.getFloat("search_accuracy", 0f);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putInt("prediction_timeout_sec", mPredictionTimeoutSec);
		editor.putBoolean("enabled", mEnabled);
		// Stored as a float, so the double comes back from read rounded to float precision.
		editor.putFloat("search_accuracy", (float) mSearchAccuracy);
	}

	public synchronized int getPredictionTimeoutSec() {
		ensureLoaded();
		return mPredictionTimeoutSec;
	}

	/**
	 * There is no range check, so any int, zero or negative included, is kept.
	 */
	public synchronized void setPredictionTimeoutSec(int seconds) {
		ensureLoaded();
		mPredictionTimeoutSec = seconds;
	}

	/** True when the tilt sensor is in use. */
	public synchronized boolean isEnabled() {
		ensureLoaded();
		return mEnabled;
	}

	/** Accuracy of the prism search before a fine adjust (rad). */
	public synchronized double getSearchAccuracy() {
		ensureLoaded();
		return mSearchAccuracy;
	}
}
