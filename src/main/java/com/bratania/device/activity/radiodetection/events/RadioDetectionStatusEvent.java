package com.bratania.device.activity.radiodetection.events;

/**
 * Posted when the cable locator link status changed.
 */
public class RadioDetectionStatusEvent {

	public RadioDetectionStatusEvent() {
	}
}
