package com.bratania.device.geoparse;

/**
 * How the receiver's internal modem connects: PPP dial-up, GSM call, NTRIP client, a custom TCP
 * client, or a TCP server.
 */
public enum ConnectionMode {
	PPP,
	GSM,
	NTRIP,
	Custom,
	TCPServer;

	/** The names with the receiver's codes, as the network screens use them. */
	public static final ConnectionMode PPP_2 = PPP;
	public static final ConnectionMode NTRIP_3 = NTRIP;
	public static final ConnectionMode TCPServer_7 = TCPServer;
}
