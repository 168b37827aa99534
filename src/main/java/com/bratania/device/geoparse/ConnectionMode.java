package com.bratania.device.geoparse;

/**
 * How the receiver's internal modem connects: PPP dial-up, GSM call, NTRIP client, a custom TCP
 * client (also the ZHD and Huace forms), or a TCP server.
 */
public enum ConnectionMode {
	PPP,
	GSM,
	NTRIP,
	Custom,
	TCPServer,
	ZHD,
	Huace;

	/** The receiver's codes of the modes. */
	public static final ConnectionMode GSM_1 = GSM;
	public static final ConnectionMode PPP_2 = PPP;
	public static final ConnectionMode NTRIP_3 = NTRIP;
	public static final ConnectionMode Custom_4 = Custom;
	public static final ConnectionMode ZHD_5 = ZHD;
	public static final ConnectionMode Huace_6 = Huace;
	public static final ConnectionMode TCPServer_7 = TCPServer;
}
