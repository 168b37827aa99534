package com.bratania.device.data.gps.events;

/**
 * General receiver event, with the receiver's message (a line it sent) when there is one.
 */
public class GpsEvent {
	private final String mMessage;

	public GpsEvent() {
		this("");
	}

	public GpsEvent(String message) {
		mMessage = message == null ? "" : message;
	}

	public String getMessage() {
		return mMessage;
	}
}
