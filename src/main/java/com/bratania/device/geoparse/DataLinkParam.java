package com.bratania.device.geoparse;

/**
 * Network data link of the receiver's internal modem: connection mode, APN or Wi-Fi, NTRIP caster,
 * how often the position is sent up (seconds, 0 = never), auto-connect, relay of the corrections
 * over the radio and the forced 2G band. strCurNetwork is the network in use ("WIFI" or a mobile
 * one) and strAvailableNetmode the list the receiver offers (empty when it offers none). Also the
 * GSM base number, the local address, the modem's baud rate, signal level and last status and
 * error texts, as the receiver reports them.
 */
public class DataLinkParam {
	/** GSM call settings. */
	public static class Gsm {
		public String StrBaseNumber = "";
	}

	public ConnectionMode ConnectionMode = com.bratania.device.geoparse.ConnectionMode.NTRIP;
	public ApnParam APN = new ApnParam();
	public ConnectParam Ntrip = new ConnectParam();
	public WifiParam wifiPar = new WifiParam();
	public String strCurNetwork = "";
	public String strAvailableNetmode = "";
	public int UploadGGAInterval;
	public boolean AutoConnect;
	public boolean Network_Relay;
	public boolean bForce2G;
	public Gsm GSM = new Gsm();
	public String Local_Ip = "";
	/** Baud rate between receiver and modem. */
	public int Baud;
	public String SignalLevel = "";
	/** Texts of the last status and error codes of the modem. */
	public String StrStatus = "";
	public String StrError = "";

	public DataLinkParam() {
	}

	/** Copy of the values of {@code other}. */
	public DataLinkParam(DataLinkParam other) {
		ConnectionMode = other.ConnectionMode;
		APN.StrName = other.APN.StrName;
		APN.StrUser = other.APN.StrUser;
		APN.StrPassword = other.APN.StrPassword;
		GSM.StrBaseNumber = other.GSM.StrBaseNumber;
		Local_Ip = other.Local_Ip;
		Ntrip.StrMountPoint = other.Ntrip.StrMountPoint;
		Ntrip.TCPPar.StrIP = other.Ntrip.TCPPar.StrIP;
		Ntrip.TCPPar.Port = other.Ntrip.TCPPar.Port;
		Ntrip.AccountPar.StrUser = other.Ntrip.AccountPar.StrUser;
		Ntrip.AccountPar.StrPassword = other.Ntrip.AccountPar.StrPassword;
		wifiPar.strWifiMode = other.wifiPar.strWifiMode;
		wifiPar.strWifiSSID = other.wifiPar.strWifiSSID;
		wifiPar.strWifiPassWord = other.wifiPar.strWifiPassWord;
		strCurNetwork = other.strCurNetwork;
		strAvailableNetmode = other.strAvailableNetmode;
		UploadGGAInterval = other.UploadGGAInterval;
		AutoConnect = other.AutoConnect;
		Network_Relay = other.Network_Relay;
		bForce2G = other.bForce2G;
	}
}
