package com.bratania.device.activity.radiodetection.events;

/**
 * Posted when the cable locator state changed.
 */
public class RadioDetectionStateEvent {

	public RadioDetectionStateEvent() {
	}
}
