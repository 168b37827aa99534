package com.bratania.device.location;

/**
 * Gives the last L-band state that the receiver reported.
 */
public interface LBandProvider {
	/** Copies the last L-band state into out; false when the receiver reported none. */
	boolean readLBandStatus(LBandStatus out);
}
