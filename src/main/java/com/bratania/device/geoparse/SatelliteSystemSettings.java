package com.bratania.device.geoparse;

/**
 * Satellite systems of the receiver's work mode (the {@link RoverParam} values).
 */
public class SatelliteSystemSettings extends RoverParam {
}
