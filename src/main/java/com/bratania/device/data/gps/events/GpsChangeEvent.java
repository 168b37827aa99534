package com.bratania.device.data.gps.events;

/**
 * Posted when the receiver settings changed.
 */
public class GpsChangeEvent {

	public GpsChangeEvent() {
	}
}
