package com.bratania.device.data.gps.events;

/**
 * Posted when the receiver sent data other than positions.
 */
public class GpsDataEvent {

	public GpsDataEvent() {
	}
}
