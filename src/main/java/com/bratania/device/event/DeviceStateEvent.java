package com.bratania.device.event;

/**
 * Posted when a device state changed.
 */
public class DeviceStateEvent {

	public DeviceStateEvent() {
	}
}
