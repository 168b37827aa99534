package com.bratania.device.data.gps.events;

/**
 * Posted for a receiver notification: how a command of a list sent through
 * {@link com.bratania.device.data.gps.GpsCommandQueue} ended, and how the list ended. The function
 * is the command's description (its strFunction), or the command text for a plain one.
 */
public class GpsNotifyEvent {

	/** What the notification reports. */
	public enum Kind {
		CommandDone,
		CommandFailed,
		ListDone,
		ListFailed
	}

	private final Kind mKind;
	private final String mFunction;

	public GpsNotifyEvent(Kind kind, String function) {
		mKind = kind;
		mFunction = function == null ? "" : function;
	}

	public Kind getKind() {
		return mKind;
	}

	public String getFunction() {
		return mFunction;
	}
}
