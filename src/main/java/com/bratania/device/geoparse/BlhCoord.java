package com.bratania.device.geoparse;

/**
 * A geodetic position: latitude B and longitude L in degrees, ellipsoidal height H in metres.
 */
public class BlhCoord {
	private double mB, mL, mH;

	public double getB() { return mB; }
	public void setB(double value) { mB = value; }
	public double getL() { return mL; }
	public void setL(double value) { mL = value; }
	public double getH() { return mH; }
	public void setH(double value) { mH = value; }

	/** Same as {@link #getB()}, {@link #getL()} and {@link #getH()}. */
	public double getLatitude() { return mB; }
	public double getLongitude() { return mL; }
	public double getHeight() { return mH; }
}
