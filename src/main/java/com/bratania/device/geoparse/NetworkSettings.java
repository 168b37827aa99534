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
	public static class TcpParam extends TcpClientParameter {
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
}
