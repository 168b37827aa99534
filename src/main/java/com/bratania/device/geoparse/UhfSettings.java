package com.bratania.device.geoparse;

/**
 * Settings of the receiver's internal UHF radio in its work mode (the {@link UhfRadioParam}
 * values).
 */
public class UhfSettings extends UhfRadioParam {
	private static final long serialVersionUID = 1L;
	/** Radio protocols the receiver offers, and whether that list was received. */
	public String AvailableProtocolList = "";
	public boolean FlgAvailableProtListReceived;
	/** Air baud rate of the radio protocol. */
	public int ProtocolBaudRate = 19200;
	/** The radio's frequency range in MHz. */
	public double FrequencyLimitLower = 403.0;
	public double FrequencyLimitUpper = 473.0;
	/** Text of the last radio status code. */
	public String StrStatus = "";
}
