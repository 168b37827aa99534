package com.bratania.device.geoparse;

/**
 * External serial port of the data link.
 */
public class ExternalPortSettings {
	public int Baud = 9600;
}
