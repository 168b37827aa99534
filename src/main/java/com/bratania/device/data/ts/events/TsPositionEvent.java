package com.bratania.device.data.ts.events;

/**
 * Posted when the total station measured a new position.
 */
public class TsPositionEvent {

	public TsPositionEvent() {
	}
}
