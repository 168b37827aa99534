package com.bratania.device.geoparse;

/**
 * Wi-Fi of the receiver when its network goes over Wi-Fi: the mode ("CLIENT", "CLIENTAP",
 * "MASTER", ...), and the network it joins as a client.
 */
public class WifiParam {
	public String strWifiMode = "CLIENT";
	public String strWifiSSID = "";
	public String strWifiPassWord = "";
}
