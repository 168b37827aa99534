package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The receiver's fixed-life setting: how long (seconds) a fixed RTK solution is kept after the
 * corrections stop, sent to the receiver with the data link.
 */
public final class ActiveRoad extends PrefsConfig {

	private static final ActiveRoad sInstance = new ActiveRoad();
	private static final int DEFAULT_AGE = 60;

	private int mFixedAge;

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
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mFixedAge = prefs.getInt("fixed_age", DEFAULT_AGE);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putInt("fixed_age", mFixedAge);
	}

	/** The fixed-life time in seconds. */
	public synchronized int getFixedAge() {
		return mFixedAge;
	}

	/** Same as {@link #getFixedAge()}. */
	public int getAgeIndex() {
		return getFixedAge();
	}
}
