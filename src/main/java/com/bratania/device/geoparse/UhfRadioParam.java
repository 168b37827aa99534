package com.bratania.device.geoparse;

import java.io.Serializable;

/**
 * Parameters of a UHF radio as they are passed between screens (intent extra "UHFParameters").
 */
public class UhfRadioParam implements Serializable {
	/** Frequency of each channel in MHz. */
	public double[] ChannelFrequencies = new double[8];
}
