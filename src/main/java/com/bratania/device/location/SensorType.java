package com.bratania.device.location;

/**
 * Tilt sensor of the receiver that measured a point. The first four are the values stored with
 * the point (0 to 3).
 */
public enum SensorType {
	stNoSensor,
	stOldS10Sensor,
	stNewIMUSensor,
	stDevecentIMUSensor,
	stUnknown,
	None,
	Incline,
	E_Bubble
}
