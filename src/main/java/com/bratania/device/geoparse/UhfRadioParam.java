package com.bratania.device.geoparse;

import java.io.Serializable;

/**
 * Settings of the receiver's internal UHF radio: channel in use (0 based; 8 = the frequency table
 * of {@link #ChannelFrequencies} itself), the frequency of each channel in MHz, the radio protocol
 * as the receiver numbers it, power, channel spacing (kHz) and forward error correction.
 */
public class UhfRadioParam implements Serializable {
	private static final long serialVersionUID = 1L;

	public int ActiveChannelNumber;
	public double[] ChannelFrequencies = new double[8];
	public int ActiveProtocolID;
	public UhfPowerMode PowerMode = UhfPowerMode.High;
	public double Spacing = 12.5;
	public boolean FEC;
}
