package com.bratania.cube.config;

/**
 * System settings of the receiver link: the L-band satellite (ConfigStore's band index).
 */
public final class SystemConfig {
	private static final SystemConfig sInstance = new SystemConfig();

	private SystemConfig() {
	}

	public static SystemConfig getInstance() {
		return sInstance;
	}

	/** L-band satellite of the receiver: 0 to 2 a fixed one, -1 automatic. */
	public int getLbandSatellite() {
		return ConfigStore.getInstance().getBandIndex();
	}
}
