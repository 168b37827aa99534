/*
 * Keeps the pole height and the map centre and scale in a PrefsConfig store named "CubeConfig".
 * The defaults are 2.0, (0, 0) and 1.0, both in reset and when a key is missing. The antenna
 * accessors keep nothing here: they read the antenna from ConfigManager2, and they write it by
 * changing AntennaConfig's parameter and passing that to ConfigManager2.saveAntenna. The pole and
 * map setters call ensureLoaded and then change only the fields in memory.
 */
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

	@Override
	protected void reset() {
		mPoleHeight = 2.0;
		mMapCenterE = 0.0;
		mMapCenterN = 0.0;
		mMapScale = 1.0;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mPoleHeight = readDouble(prefs, "pole_height", 2.0);
		mMapCenterE = readDouble(prefs, "map_center_e", 0.0);
		mMapCenterN = readDouble(prefs, "map_center_n", 0.0);
		mMapScale = readDouble(prefs, "map_scale", 1.0);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		putDouble(editor, "pole_height", mPoleHeight);
		putDouble(editor, "map_center_e", mMapCenterE);
		putDouble(editor, "map_center_n", mMapCenterN);
		putDouble(editor, "map_scale", mMapScale);
	}

	/** How the receiver's antenna height is measured (the antenna that recording uses). */
	public com.bratania.device.geoparse.AntennaType getAntennaModel() {
		return ConfigManager2.getInstance().getAntennaInfo().getHeightType();
	}

	/**
	 * Only the measure mode is changed on AntennaConfig's instance. saveAntenna then stores the
	 * whole antenna, so its measured and corrected heights are written as they stand.
	 */
	public void setAntennaModel(com.bratania.device.geoparse.AntennaType model) {
		AntennaParameter antenna = AntennaConfig.getInstance();
		antenna.setMeasureMode(model);
		ConfigManager2.getInstance().saveAntenna(antenna);
	}

	/** The measured antenna height value of the receiver's antenna. */
	public double getMeasureHeight() {
		return ConfigManager2.getInstance().getAntennaInfo().getMeasureHeight();
	}

	/**
	 * setRawHeight changes the measured value. saveAntenna then stores it together with the
	 * corrected height that AntennaParameter gives.
	 */
	public void setMeasureHeight(double height) {
		AntennaParameter antenna = AntennaConfig.getInstance();
		antenna.setRawHeight(height);
		ConfigManager2.getInstance().saveAntenna(antenna);
	}

	public synchronized double getPoleHeight() {
		ensureLoaded();
		return mPoleHeight;
	}

	public synchronized void setPoleHeight(double value) {
		ensureLoaded();
		mPoleHeight = value;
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
