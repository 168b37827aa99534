package com.bratania.cube.config;

import com.bratania.device.geoparse.AntennaInfo;

/**
 * The antenna set for the rover (its height type and measured height), read when a position is
 * reduced to the ground and sent to the receiver: the receiver's saved antenna
 * (ConfigManager2.getAntennaInfo), which the rover screens save.
 */
public final class EllipsoidParamEx {

	private EllipsoidParamEx() {
	}

	public static AntennaInfo getCurrent() {
		return ConfigManager2.getInstance().getAntennaInfo();
	}

	public static AntennaInfo getInstance() {
		return getCurrent();
	}
}
