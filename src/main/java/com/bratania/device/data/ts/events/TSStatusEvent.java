package com.bratania.device.data.ts.events;

/**
 * Posted when the total station link state changed.
 */
public class TSStatusEvent {

	public TSStatusEvent() {
	}
}
