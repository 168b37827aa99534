package com.bratania.device.geoparse;

/**
 * Address of a TCP server that the receiver connects to.
 */
public class TcpClientParameter {
	public String StrIP = "";
	public int Port;
}
