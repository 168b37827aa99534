package com.bratania.device.geoparse;

/**
 * Settings of the receiver's internal UHF radio.
 */
public class UhfRadioParam {
	/** Channel in use, 0 based. */
	public int ActiveChannelNumber;
	/** Frequency of each channel in MHz. */
	public double[] ChannelFrequencies = new double[8];
	/** Radio protocol in use, as the receiver numbers it. */
	public int ActiveProtocolID;
	public UhfPowerMode PowerMode = UhfPowerMode.High;

}
