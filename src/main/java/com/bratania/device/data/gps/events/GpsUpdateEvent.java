package com.bratania.device.data.gps.events;

/**
 * Posted when the receiver data was updated.
 */
public class GpsUpdateEvent {

	public GpsUpdateEvent() {
	}
}
