package com.bratania.stxgnsscore.nmeaparser.geo.at;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Tilt of the pole as read from the receiver's tilt sensor, in degrees. Readers take
 * {@link #getLock()} around their reads; the parser writes through {@link #set} and
 * {@link #update()} makes the last written values the current ones.
 */
public class TiltSensor {
	/** Lock with the method names that the readers use. */
	public static final class SensorLock {
		private final ReentrantLock mLock = new ReentrantLock();

		public void Lock(String tag) {
			mLock.lock();
		}

		public void Unlock(String tag) {
			mLock.unlock();
		}
	}

	private final SensorLock mLock = new SensorLock();
	private double mPitch = Double.NaN, mRoll = Double.NaN, mYaw = Double.NaN;
	private double mNewPitch = Double.NaN, mNewRoll = Double.NaN, mNewYaw = Double.NaN;

	public SensorLock getLock() {
		return mLock;
	}

	/** Stores new readings; they become current on the next {@link #update()}. */
	public synchronized void set(double pitch, double roll, double yaw) {
		mNewPitch = pitch;
		mNewRoll = roll;
		mNewYaw = yaw;
	}

	/** Makes the last readings the current ones. */
	public synchronized void update() {
		mPitch = mNewPitch;
		mRoll = mNewRoll;
		mYaw = mNewYaw;
	}

	public synchronized double getPitch() {
		return mPitch;
	}

	public synchronized double getRoll() {
		return mRoll;
	}

	public synchronized double getYaw() {
		return mYaw;
	}

	/** Total tilt from the vertical, from pitch and roll. */
	public synchronized double getTilt() {
		if (!isTiltValid())
			return Double.NaN;
		double tp = Math.tan(Math.toRadians(mPitch));
		double tr = Math.tan(Math.toRadians(mRoll));
		return Math.toDegrees(Math.atan(Math.sqrt(tp * tp + tr * tr)));
	}

	/** The other name of getTilt. */
	public double getTiltDeg() {
		return getTilt();
	}

	/**
	 * The direction the pole leans to, in degrees from north: the lean's direction (from pitch and
	 * roll) turned by the yaw; NaN without a yaw.
	 */
	public synchronized double getAzimuthDeg() {
		if (!isTiltValid() || Double.isNaN(mYaw))
			return Double.NaN;
		double dir = Math.toDegrees(Math.atan2(Math.tan(Math.toRadians(mRoll)), Math.tan(Math.toRadians(mPitch))));
		return (mYaw + dir + 720.0) % 360.0;
	}

	public synchronized boolean isTiltValid() {
		return !Double.isNaN(mPitch) && !Double.isNaN(mRoll);
	}

	/**
	 * True when the position is tilt-compensated: the tilt reading is valid and the sensor mode is
	 * tilt correction (otherwise the sensor serves only as a bubble).
	 */
	public boolean isTiltCompensated() {
		return isTiltValid() && com.bratania.cube.config.CubeConfigSettings.getInstance().getSensorMode()
				== com.bratania.cube.config.SensorMode.smTiltCorrection;
	}
}
