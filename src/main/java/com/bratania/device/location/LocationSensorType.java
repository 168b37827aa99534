package com.bratania.device.location;

/**
 * Source of the positions that the location service delivers.
 */
public enum LocationSensorType {
	stNone,
	stGnss,
	stIncline,
	stNewIMUSensor,
	stDevecentIMUSensor
}
