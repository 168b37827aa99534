package com.bratania.device.geoparse;

/**
 * Wi-Fi of the receiver: mode (CLIENT, AP, ...), the network it joins, its address as a client,
 * whether it is connected, and the modes and networks it offers.
 */
public class WifiSettings {
	public String strWifiMode = "";
	public String strWifiSSID = "";
	public String strWifiPassWord = "";
	public String strIp = "";
	public boolean bConnected;
	public String strAvailableMode = "";
	public String strWifiList = "";
}
