package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The receiver's fixed-life setting: how long (seconds) a fixed RTK solution is kept after the
 * corrections stop, sent to the receiver with the data link.
 */
public final class ActiveRoad extends PrefsConfig {

	private static final ActiveRoad sInstance = new ActiveRoad();
	private static final int DEFAULT_AGE = 60;
	/** RTK timeout that a fixed-life receiver gets (the status panel shows aRTK with it). */
	private static final int DEFAULT_TIMEOUT = 3000;

	private int mFixedAge;
	private int mDefaultTimeout;

	private ActiveRoad() {
		super("ActiveRoad");
		reset();
	}

	public static ActiveRoad getInstance() {
		sInstance.ensureLoaded();
		return sInstance;
	}

	@Override
	protected void reset() {
		mFixedAge = DEFAULT_AGE;
		mDefaultTimeout = DEFAULT_TIMEOUT;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mFixedAge = prefs.getInt("fixed_age", DEFAULT_AGE);
		mDefaultTimeout = prefs.getInt("default_timeout", DEFAULT_TIMEOUT);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putInt("fixed_age", mFixedAge);
		editor.putInt("default_timeout", mDefaultTimeout);
	}

	/** The fixed-life time in seconds. */
	public synchronized int getFixedAge() {
		return mFixedAge;
	}

	/** Same as {@link #getFixedAge()}. */
	public int getAgeIndex() {
		return getFixedAge();
	}

	/** RTK timeout used while the receiver keeps a fixed solution for a time (fixed life). */
	public synchronized int getDefaultTimeout() {
		return mDefaultTimeout;
	}
}
