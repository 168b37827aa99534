package com.bratania.device.geoparse;

/**
 * Wi-Fi of the receiver when its network goes over Wi-Fi: the mode ("CLIENT", "CLIENTAP",
 * "MASTER", ...), and the network it joins as a client.
 */
public class WifiParam {
	public String strWifiMode = "CLIENT";
	public String strWifiSSID = "";
	public String strWifiPassWord = "";
	/** Its address as a client, and whether it is connected. */
	public String strIp = "";
	public boolean bConnected;
	/** The modes and networks it offers. */
	public String strAvailableMode = "";
	public String strWifiList = "";
}
