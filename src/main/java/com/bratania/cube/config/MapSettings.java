package com.bratania.cube.config;

/**
 * The survey map's centre and scale as the survey screen names them (kept by MapConfig).
 */
public final class MapSettings {

	private static final MapSettings sInstance = new MapSettings();

	private MapSettings() {
	}

	public static MapSettings getInstance() {
		return sInstance;
	}

	public void setCenter(double east, double north) {
		MapConfig.getInstance().setCenter(east, north);
	}

	public void setScale(double scale) {
		MapConfig.getInstance().setScale(scale);
	}

	public void save() {
		MapConfig.getInstance().save();
	}
}
