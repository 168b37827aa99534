package com.bratania.device.geoparse;

/**
 * Tilt sensor model as the receiver parser names it; the same {@link SensorModelType} constants as
 * {@link SensorModel}.
 */
public interface SensorType extends SensorModel {
}
