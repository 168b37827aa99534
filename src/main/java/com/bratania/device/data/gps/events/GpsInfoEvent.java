package com.bratania.device.data.gps.events;

/**
 * Posted when the receiver sent its information.
 */
public class GpsInfoEvent {

	public GpsInfoEvent() {
	}
}
