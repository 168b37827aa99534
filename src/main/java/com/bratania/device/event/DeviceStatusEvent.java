package com.bratania.device.event;

/**
 * Posted when a device link status changed.
 */
public class DeviceStatusEvent {

	public DeviceStatusEvent() {
	}
}
