package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The map view settings kept between sessions: the centre and scale of the survey map.
 */
public final class MapConfig extends PrefsConfig {

	private static final MapConfig sInstance = new MapConfig();

	private double mCenterE;
	private double mCenterN;
	private double mScale;

	private MapConfig() {
		super("MapConfig");
		reset();
	}

	public static MapConfig getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mCenterE = 0.0;
		mCenterN = 0.0;
		mScale = 1.0;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mCenterE = Double.longBitsToDouble(prefs.getLong("center_e", Double.doubleToLongBits(0.0)));
		mCenterN = Double.longBitsToDouble(prefs.getLong("center_n", Double.doubleToLongBits(0.0)));
		mScale = Double.longBitsToDouble(prefs.getLong("scale", Double.doubleToLongBits(1.0)));
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putLong("center_e", Double.doubleToLongBits(mCenterE));
		editor.putLong("center_n", Double.doubleToLongBits(mCenterN));
		editor.putLong("scale", Double.doubleToLongBits(mScale));
	}

	public synchronized double getCenterE() {
		ensureLoaded();
		return mCenterE;
	}

	public synchronized double getCenterN() {
		ensureLoaded();
		return mCenterN;
	}

	public synchronized double getScale() {
		ensureLoaded();
		return mScale;
	}

	public synchronized void setScale(double value) {
		ensureLoaded();
		mScale = value;
	}

	public synchronized void setCenter(double east, double north) {
		ensureLoaded();
		mCenterE = east;
		mCenterN = north;
	}
}
