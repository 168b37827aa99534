package com.bratania.cube.config;

/**
 * The recording settings as the house corner recorder reads them: the antenna of AntennaConfig.
 */
public final class RecordConfig {
	private RecordConfig() {
	}

	public static AntennaConfig getInstance() {
		return AntennaConfig.getInstance();
	}
}
