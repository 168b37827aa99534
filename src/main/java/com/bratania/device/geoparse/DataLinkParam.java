package com.bratania.device.geoparse;

/**
 * Network data link of the receiver's internal modem: connection mode, APN, GSM base number,
 * NTRIP caster, local address and how often the position is sent up (seconds, 0 = never).
 */
public class DataLinkParam {
	/** GSM call settings. */
	public static class Gsm {
		public String StrBaseNumber = "";
	}

	public ConnectionMode ConnectionMode = com.bratania.device.geoparse.ConnectionMode.NTRIP;
	public ApnParam APN = new ApnParam();
	public Gsm GSM = new Gsm();
	public ConnectParam Ntrip = new ConnectParam();
	public String Local_Ip = "";
	public int UploadGGAInterval;
}
