package com.bratania.device.data.ts.events;

/**
 * General total station event.
 */
public class TsEvent {

	public TsEvent() {
	}
}
