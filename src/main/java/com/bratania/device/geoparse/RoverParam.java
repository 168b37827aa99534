package com.bratania.device.geoparse;

/**
 * Rover options handed to the command sets with the work mode.
 */
public class RoverParam {
}
