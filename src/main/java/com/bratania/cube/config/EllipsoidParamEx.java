package com.bratania.cube.config;

import com.bratania.device.geoparse.AntennaInfo;

/**
 * The antenna set for the rover (its height type and measured height), read when a position is
 * reduced to the ground and sent to the receiver.
 */
public final class EllipsoidParamEx {

	private static final AntennaInfo sCurrent = new AntennaInfo();

	private EllipsoidParamEx() {
	}

	public static AntennaInfo getCurrent() {
		return sCurrent;
	}

	public static AntennaInfo getInstance() {
		return getCurrent();
	}
}
