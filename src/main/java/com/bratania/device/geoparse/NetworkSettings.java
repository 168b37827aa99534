package com.bratania.device.geoparse;

/**
 * Network data link of the receiver's internal modem: connection mode, APN, GSM base number,
 * NTRIP caster, local address and how often the position is sent up (seconds, 0 = never).
 */
public class NetworkSettings {
	/** Access point of the mobile network. */
	public static class Apn {
		public String StrName = "";
		public String StrUser = "";
		public String StrPassword = "";
	}

	/** GSM call settings. */
	public static class Gsm {
		public String StrBaseNumber = "";
	}

	/** Address of a TCP server. */
	public static class TcpParam {
		public String StrIP = "";
		public int Port;
	}

	/** Login of an account. */
	public static class Account {
		public String StrUser = "";
		public String StrPassword = "";
	}

	/** NTRIP caster, mount point and login. */
	public static class NtripParam {
		public String StrMountPoint = "";
		public TcpParam TCPPar = new TcpParam();
		public Account AccountPar = new Account();
	}

	public ConnectionMode ConnectionMode = com.bratania.device.geoparse.ConnectionMode.NTRIP;
	public Apn APN = new Apn();
	public Gsm GSM = new Gsm();
	public NtripParam Ntrip = new NtripParam();
	public String Local_Ip = "";
	public int UploadGGAInterval;
	/** Whether the modem connects by itself after power-on. */
	public boolean AutoConnect;
	/** Baud rate between receiver and modem. */
	public int Baud;
	/** Whether the corrections received over the network are sent on by the radio. */
	public boolean Network_Relay;
	/** Whether the modem is held to 2G. */
	public boolean bForce2G;
	public String SignalLevel = "";
	/** Texts of the last status and error codes of the modem. */
	public String StrStatus = "";
	public String StrError = "";
	/** Network modes the receiver offers ("WIFI|GPRS") and the one in use. */
	public String strAvailableNetmode = "";
	public String strCurNetwork = "";
	public WifiSettings wifiPar = new WifiSettings();
}
