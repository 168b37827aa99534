package com.bratania.device.geoparse;

/**
 * Tilt sensor model of the connected receiver, as the status panel names it. The values are the
 * {@link SensorModelType} constants, so both names compare equal.
 */
public interface SensorModel {
	SensorModelType None = SensorModelType.None;
	SensorModelType Incline = SensorModelType.Incline;
	SensorModelType E_Bubble = SensorModelType.E_Bubble;
	SensorModelType IMU = SensorModelType.IMU;
}
