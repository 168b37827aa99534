package com.bratania.device.location;

/**
 * State of the L-band (satellite-delivered corrections) receiver: frequency (MHz), bit error rate
 * as the receiver reports it, and signal level (AGC, 0 = no signal).
 */
public class LBandStatus {
	public String freq = "";
	public String ber = "";
	public int agc;

	public void copyFrom(LBandStatus o) {
		freq = o.freq;
		ber = o.ber;
		agc = o.agc;
	}
}
