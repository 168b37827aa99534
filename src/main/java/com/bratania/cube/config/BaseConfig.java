package com.bratania.cube.config;

import com.bratania.device.geoparse.AntennaInfo;

/**
 * Settings of the base station, as the SC600 command set reads them (ConfigManager2).
 */
public final class BaseConfig {
	private static final BaseConfig sInstance = new BaseConfig();

	private BaseConfig() {
	}

	public static BaseConfig getInstance() {
		return sInstance;
	}

	/** The base antenna; see ConfigManager2.getBaseAntenna. */
	public AntennaInfo getAntenna() {
		return ConfigManager2.getInstance().getBaseAntenna();
	}
}
