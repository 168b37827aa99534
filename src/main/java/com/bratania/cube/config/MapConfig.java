/*
 * Keeps the survey map's centre (east, north) and scale in the "MapConfig" preferences file,
 * stored as double bits so they read back exactly. Only setters are present, and save must follow
 * them.
 */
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
		mCenterE = readDouble(prefs, "center_e", 0.0);
		mCenterN = readDouble(prefs, "center_n", 0.0);
		mScale = readDouble(prefs, "scale", 1.0);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		putDouble(editor, "center_e", mCenterE);
		putDouble(editor, "center_n", mCenterN);
		putDouble(editor, "scale", mScale);
	}

	public synchronized void setScale(double value) {
		// Loading before the assignment matters: otherwise a later ensureLoaded would run load and
		// replace the new value with the stored one.
		ensureLoaded();
		mScale = value;
	}

	public synchronized void setCenter(double east, double north) {
		ensureLoaded();
		mCenterE = east;
		mCenterN = north;
	}
}
