package com.bratania.device.data.gps.events;

/**
 * Posted when the receiver state changed.
 */
public class GpsStateEvent {

	public GpsStateEvent() {
	}
}
