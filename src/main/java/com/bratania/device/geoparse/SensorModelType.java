package com.bratania.device.geoparse;

/**
 * Tilt sensor fitted in the receiver.
 */
public enum SensorModelType implements SensorModel {
	None,
	Incline,
	E_Bubble,
	IMU
}
