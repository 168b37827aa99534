package com.bratania.device.event;

/**
 * Posted when a device sent its information.
 */
public class DeviceInfoEvent {

	public DeviceInfoEvent() {
	}
}
