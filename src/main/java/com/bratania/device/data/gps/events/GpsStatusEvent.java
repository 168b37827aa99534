package com.bratania.device.data.gps.events;

/**
 * Posted when the receiver status changed.
 */
public class GpsStatusEvent {

	public GpsStatusEvent() {
	}
}
