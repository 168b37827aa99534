package com.bratania.device.data.gps.events;

/**
 * General receiver event.
 */
public class GpsEvent {

	public GpsEvent() {
	}
}
