package com.bratania.stxgnsscore.nmeaparser.geo.at;

/**
 * Tilt correction of a GNSS position from the pose sensor: whether it is active and the
 * correction of north, east and height (m) that it gives.
 */
public class PoseSensorData {
	private final TiltSensor.SensorLock mLock = new TiltSensor.SensorLock();
	private boolean mActive;
	private double mCorrectionX, mCorrectionY, mCorrectionH;

	public TiltSensor.SensorLock getLock() {
		return mLock;
	}

	public boolean isActive() { return mActive; }
	public void setActive(boolean active) { mActive = active; }
	public double getCorrectionX() { return mCorrectionX; }
	public double getCorrectionY() { return mCorrectionY; }
	public double getCorrectionH() { return mCorrectionH; }

	/** Sets the corrections of north (x), east (y) and height. */
	public void setCorrection(double x, double y, double h) {
		mCorrectionX = x;
		mCorrectionY = y;
		mCorrectionH = h;
	}

	public void copyFrom(PoseSensorData o) {
		mActive = o.mActive;
		mCorrectionX = o.mCorrectionX;
		mCorrectionY = o.mCorrectionY;
		mCorrectionH = o.mCorrectionH;
	}
}
