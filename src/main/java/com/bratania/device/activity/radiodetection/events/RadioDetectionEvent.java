package com.bratania.device.activity.radiodetection.events;

/**
 * Posted when the cable locator reported a detection.
 */
public class RadioDetectionEvent {
	public RadioDetectionEvent() {
	}
}
