package com.bratania.device.data.ts.events;

/**
 * Posted when new total station data arrived.
 */
public class TSDataEvent {

	public TSDataEvent() {
	}
}
