package com.bratania.device.data.gps.events;

/**
 * Posted when the receiver sent new device data.
 */
public class GPSDeviceDataEvent {

	public GPSDeviceDataEvent() {
	}
}
