package com.bratania.device.geoparse;

/**
 * Network data link of the receiver's work mode: the {@link DataLinkParam} values the command sets
 * send, the GSM base number and the local address.
 */
public class NetworkSettings extends DataLinkParam {
	/** GSM call settings. */
	public static class Gsm {
		public String StrBaseNumber = "";
	}

	public Gsm GSM = new Gsm();
	public String Local_Ip = "";
	/** Baud rate between receiver and modem. */
	public int Baud;
	public String SignalLevel = "";
	/** Texts of the last status and error codes of the modem. */
	public String StrStatus = "";
	public String StrError = "";
}
