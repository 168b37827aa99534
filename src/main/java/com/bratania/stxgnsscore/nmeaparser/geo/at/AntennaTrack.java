package com.bratania.stxgnsscore.nmeaparser.geo.at;

/**
 * Heading of the antenna (degrees from north) as the inertial sensor reports it (INSNAVI yaw);
 * none until the sensor sent one.
 */
public class AntennaTrack {
	private double mHeading = Double.NaN;

	public void setHeading(double heading) {
		mHeading = heading;
	}

	public boolean hasHeading() {
		return !Double.isNaN(mHeading);
	}

	public double getHeading() {
		return mHeading;
	}
}
