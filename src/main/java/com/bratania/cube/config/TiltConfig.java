package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The tilt-sensor settings: how long a tilt prediction stays usable.
 */
public final class TiltConfig extends PrefsConfig {

	private static final TiltConfig sInstance = new TiltConfig();

	private int mPredictionTimeoutSec;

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
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mPredictionTimeoutSec = prefs.getInt("prediction_timeout_sec", 5);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putInt("prediction_timeout_sec", mPredictionTimeoutSec);
	}

	public synchronized int getPredictionTimeoutSec() {
		ensureLoaded();
		return mPredictionTimeoutSec;
	}

	public synchronized void setPredictionTimeoutSec(int seconds) {
		ensureLoaded();
		mPredictionTimeoutSec = seconds;
	}
}
