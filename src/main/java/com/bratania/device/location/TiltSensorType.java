package com.bratania.device.location;

/**
 * Tilt sensor used for pole tilt compensation.
 */
public enum TiltSensorType {
	None,
	Incline,
	E_Bubble,
	IMU
}
