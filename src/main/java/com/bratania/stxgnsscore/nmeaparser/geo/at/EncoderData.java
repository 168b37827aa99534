package com.bratania.stxgnsscore.nmeaparser.geo.at;

/**
 * Angles read from the pole encoder of the receiver (degrees).
 */
public class EncoderData {
	private double mYaw = Double.NaN;
	private double mAngle = Double.NaN;

	public EncoderData() {
	}

	public EncoderData(double yaw, double angle) {
		mYaw = yaw;
		mAngle = angle;
	}

	public double getYaw() {
		return mYaw;
	}

	public double getAngle() {
		return mAngle;
	}

	public void set(double yaw, double angle) {
		mYaw = yaw;
		mAngle = angle;
	}

	/** True once an angle has been read. */
	public boolean isValid() {
		return !Double.isNaN(mAngle);
	}
}
