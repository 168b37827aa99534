package com.bratania;

/**
 * Connection checks of the survey screen (see AccessChecks): with showMessage set, a failed check
 * tells the user that the instrument is not connected.
 */
public final class ConnectionChecks {

	private ConnectionChecks() {
	}

	/** True when a total station is connected. */
	public static boolean isTpsConnected(boolean showMessage) {
		return AccessChecks.isTpsConnected(showMessage);
	}

	/** True when a GNSS receiver is connected. */
	public static boolean isGpsConnected(boolean showMessage) {
		return AccessChecks.isGpsConnected(showMessage);
	}
}
