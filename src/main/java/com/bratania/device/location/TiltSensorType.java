package com.bratania.device.location;

/**
 * Tilt sensor used for pole tilt compensation.
 */
public enum TiltSensorType {
	None,
	stOldS10Sensor,
	stNewIMUSensor,
	stDevecentIMUSensor
}
