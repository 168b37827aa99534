package com.bratania.device.data.ts.events;

/**
 * Posted when new total station data is in the data store.
 */
public class TpsDataEvent {
	public TpsDataEvent() {
	}
}
