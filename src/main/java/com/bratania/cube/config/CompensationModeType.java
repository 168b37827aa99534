package com.bratania.cube.config;

/** How a GNSS position is compensated for pole tilt: not at all, by tilt sensor, or by IMU. */
public enum CompensationModeType {
	smDisabled,
	smTiltSensor,
	smIMU
}
