package com.bratania.device.geoparse;

/**
 * Settings of the receiver's internal UHF radio.
 */
public class UhfSettings {
	/** Channel in use, 0 based. */
	public int ActiveChannelNumber;
	/** Frequency of each channel in MHz. */
	public double[] ChannelFrequencies = new double[8];
	/** Radio protocol in use, as the receiver numbers it. */
	public int ActiveProtocolID;
	public UhfPowerMode PowerMode = UhfPowerMode.High;
	/** Radio protocols the receiver offers, and whether that list was received. */
	public String AvailableProtocolList = "";
	public boolean FlgAvailableProtListReceived;
	/** Air baud rate of the radio protocol. */
	public int ProtocolBaudRate = 19200;
	/** Channel spacing in kHz and the frequency range in MHz. */
	public double Spacing = 25.0;
	public double FrequencyLimitLower = 403.0;
	public double FrequencyLimitUpper = 473.0;
	/** Forward error correction. */
	public boolean FEC;
	/** Text of the last radio status code. */
	public String StrStatus = "";

}
