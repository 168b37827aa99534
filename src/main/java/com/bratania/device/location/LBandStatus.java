package com.bratania.device.location;

/**
 * Reception of the L-band correction satellite: frequency (MHz), bit error rate and signal level
 * (0 = no signal).
 */
public class LBandStatus {
	public String freq = "";
	public String ber = "";
	public int agc;

	public void copyFrom(LBandStatus other) {
		freq = other.freq;
		ber = other.ber;
		agc = other.agc;
	}
}
