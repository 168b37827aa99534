package com.bratania.device.CorsManage;

/**
 * Reads a CORS connection mode from its name ("NTRIP", "TCP"; case ignored).
 */
public final class CorsModeParser {

	private CorsModeParser() {
	}

	/** The mode named by value; CORS_CONNECT_MODE_UNKNOWN for any other text or null. */
	public static CorsConnectMode parse(String value) {
		if ("NTRIP".equalsIgnoreCase(value))
			return CorsConnectMode.CORS_CONNECT_MODE_NTRIP;
		if ("TCP".equalsIgnoreCase(value))
			return CorsConnectMode.CORS_CONNECT_MODE_TCP;
		return CorsConnectMode.CORS_CONNECT_MODE_UNKNOWN;
	}
}
