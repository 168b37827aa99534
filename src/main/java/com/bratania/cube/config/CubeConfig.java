package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The survey settings kept between sessions: pole height and the centre and scale of the
 * survey map.
 */
public final class CubeConfig extends PrefsConfig {

	private static final CubeConfig sInstance = new CubeConfig();

	private double mPoleHeight;
	private double mMapCenterE;
	private double mMapCenterN;
	private double mMapScale;

	private CubeConfig() {
		super("CubeConfig");
		reset();
	}

	public static CubeConfig getInstance() {
		return sInstance;
	}

	/** The other name of getInstance. */
	public static CubeConfig c() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mPoleHeight = 2.0;
		mMapCenterE = 0.0;
		mMapCenterN = 0.0;
		mMapScale = 1.0;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mPoleHeight = Double.longBitsToDouble(prefs.getLong("pole_height", Double.doubleToLongBits(2.0)));
		mMapCenterE = Double.longBitsToDouble(prefs.getLong("map_center_e", Double.doubleToLongBits(0.0)));
		mMapCenterN = Double.longBitsToDouble(prefs.getLong("map_center_n", Double.doubleToLongBits(0.0)));
		mMapScale = Double.longBitsToDouble(prefs.getLong("map_scale", Double.doubleToLongBits(1.0)));
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putLong("pole_height", Double.doubleToLongBits(mPoleHeight));
		editor.putLong("map_center_e", Double.doubleToLongBits(mMapCenterE));
		editor.putLong("map_center_n", Double.doubleToLongBits(mMapCenterN));
		editor.putLong("map_scale", Double.doubleToLongBits(mMapScale));
	}

	public synchronized double getPoleHeight() {
		ensureLoaded();
		return mPoleHeight;
	}

	public synchronized void setPoleHeight(double value) {
		ensureLoaded();
		mPoleHeight = value;
	}

	public synchronized double getMapCenterE() {
		ensureLoaded();
		return mMapCenterE;
	}

	public synchronized double getMapCenterN() {
		ensureLoaded();
		return mMapCenterN;
	}

	public synchronized double getMapScale() {
		ensureLoaded();
		return mMapScale;
	}

	public synchronized void setMapScale(double value) {
		ensureLoaded();
		mMapScale = value;
	}

	public synchronized void setMapCenter(double east, double north) {
		ensureLoaded();
		mMapCenterE = east;
		mMapCenterN = north;
	}
}
