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
	TCPServer
}
