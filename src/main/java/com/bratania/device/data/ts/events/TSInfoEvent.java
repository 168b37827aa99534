package com.bratania.device.data.ts.events;

/**
 * Posted when the total station sent its information.
 */
public class TSInfoEvent {

	public TSInfoEvent() {
	}
}
