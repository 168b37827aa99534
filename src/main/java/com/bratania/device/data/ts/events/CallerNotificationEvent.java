package com.bratania.device.data.ts.events;

/**
 * Posted when a total station command that a screen started has finished; the id tells the
 * screen which one.
 */
public class CallerNotificationEvent {
	/** Id that the screen passed with the command. */
	public final String callerNotificationUID;

	public CallerNotificationEvent(String callerNotificationUID) {
		this.callerNotificationUID = callerNotificationUID;
	}
}
