package com.bratania;

/**
 * Whether the record key of the survey screen may store a point: the instrument it records with
 * must be the one in use and connected.
 */
public final class RecordKeyHelper {

	private RecordKeyHelper() {
	}

	/** True when the GNSS record key is active (receiver in use and connected). */
	public static boolean isGpsKeyActive(boolean showMessage) {
		return AccessChecks.isGpsFunctionAvailable(showMessage);
	}

	/** True when the total station record key is active (total station in use and connected). */
	public static boolean isTpsKeyActive(boolean showMessage) {
		return AccessChecks.isTpsFunctionAvailable(showMessage);
	}
}
