package com.bratania.device.location;

/**
 * The last L-band reception status that the receiver reported.
 */
public class LBandProvider {
	private LBandStatus mStatus;

	/** Stores a copy of {@code status}; null when the receiver reports none. */
	public synchronized void setLBandStatus(LBandStatus status) {
		if (status == null) {
			mStatus = null;
		} else {
			mStatus = new LBandStatus();
			mStatus.copyFrom(status);
		}
	}

	/** Copies the last status into {@code result}; false when the receiver reported none. */
	public synchronized boolean readLBandStatus(LBandStatus result) {
		if (mStatus == null)
			return false;
		result.copyFrom(mStatus);
		return true;
	}
}
