package com.bratania.stxgnsscore.nmeaparser.geo.at;

/**
 * Direction of the antenna track (degrees from north), when the receiver computes one.
 */
public class AntennaTrack {
	private double mHeading = Double.NaN;

	public AntennaTrack() {
	}

	public AntennaTrack(double heading) {
		mHeading = heading;
	}

	public boolean hasHeading() {
		return !Double.isNaN(mHeading);
	}

	public double getHeading() {
		return mHeading;
	}
}
