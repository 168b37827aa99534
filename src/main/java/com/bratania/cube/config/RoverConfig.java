package com.bratania.cube.config;

import com.bratania.device.geoparse.AntennaInfo;

/**
 * Settings of the rover, as the SC600 command set reads them.
 */
public final class RoverConfig {
	private RoverConfig() {
	}

	/** The rover antenna (EllipsoidParamEx.getCurrent). */
	public static AntennaInfo getAntenna() {
		return EllipsoidParamEx.getCurrent();
	}
}
