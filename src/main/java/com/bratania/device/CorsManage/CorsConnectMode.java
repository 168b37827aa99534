package com.bratania.device.CorsManage;

/**
 * How the program connects to a CORS server: as an NTRIP client or over plain TCP.
 */
public enum CorsConnectMode {
	CORS_CONNECT_MODE_NTRIP,
	CORS_CONNECT_MODE_TCP,
	CORS_CONNECT_MODE_UNKNOWN
}
