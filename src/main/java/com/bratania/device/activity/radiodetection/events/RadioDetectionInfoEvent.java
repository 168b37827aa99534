package com.bratania.device.activity.radiodetection.events;

/**
 * Posted when the cable locator sent its information.
 */
public class RadioDetectionInfoEvent {

	public RadioDetectionInfoEvent() {
	}
}
