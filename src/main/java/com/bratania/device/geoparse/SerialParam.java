package com.bratania.device.geoparse;

/**
 * A serial port of the receiver: its baud rate.
 */
public class SerialParam {
	public int Baud = 9600;
}
