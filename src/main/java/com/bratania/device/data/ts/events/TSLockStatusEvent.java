package com.bratania.device.data.ts.events;

/**
 * Posted when the prism lock status changed.
 */
public class TSLockStatusEvent {

	public TSLockStatusEvent() {
	}
}
