package com.bratania.device.location;

/**
 * Tilt sensor kind as the receiver parser names it; the values are the {@link TiltSensorType}
 * constants.
 */
public interface SensorKind {
	TiltSensorType stOldS10Sensor = TiltSensorType.stOldS10Sensor;
	TiltSensorType stNewIMUSensor = TiltSensorType.stNewIMUSensor;
}
