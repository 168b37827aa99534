package com.bratania.device.geoparse;

/**
 * Address of the TCP server (NTRIP caster) that the receiver's modem connects to.
 */
public class TcpClientParameter {
	public String StrIP = "";
	public int Port;
}
