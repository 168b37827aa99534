package com.bratania.device.location;

/**
 * Heading from the receiver's dual-antenna (or other) heading sensor, in degrees.
 */
public class HeadingSensor {
	private final double mHeading;
	private final double mUncertainty;

	public HeadingSensor(double heading, double uncertainty) {
		mHeading = heading;
		mUncertainty = uncertainty;
	}

	public double getHeading() {
		return mHeading;
	}

	public double getUncertainty() {
		return mUncertainty;
	}
}
