package com.bratania.device.data.gps.events;

/**
 * Posted for a receiver notification.
 */
public class GpsNotifyEvent {

	public GpsNotifyEvent() {
	}
}
