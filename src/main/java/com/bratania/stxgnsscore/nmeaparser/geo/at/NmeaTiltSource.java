package com.bratania.stxgnsscore.nmeaparser.geo.at;

import imu.ImuStatus;

/**
 * Tilt status taken from the receiver's NMEA tilt sentences. A copy is made with
 * {@link #setSource}, so that the caller can read it without holding the receiver lock.
 */
public class NmeaTiltSource implements ImuStatus {
	private ImuStatus mSource;

	public void setSource(ImuStatus source) {
		mSource = source;
	}

	public ImuStatus getSource() {
		return mSource;
	}
}
