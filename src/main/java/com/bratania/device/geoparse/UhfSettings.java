package com.bratania.device.geoparse;

/**
 * Settings of the receiver's internal UHF radio.
 */
public class UhfSettings {
	/** Channel in use, 0 based. */
	public int ActiveChannelNumber;
	/** Frequency of each channel in MHz. */
	public double[] ChannelFrequencies = new double[8];

}
