package com.bratania.stxgnsscore.nmeaparser.geo.at;

/**
 * The receiver's pose sensor state as the survey screens read it: one attitude sample plus the
 * solution flag, the incline (tilt from the vertical, held as the zenith) and azimuth of the
 * pole, the pole-tilt correction (held in x, y, h) and a reference azimuth taken from the first
 * valid solution.
 */
public class PoseSensorInfo extends AttitudeSample {
	private boolean mCalculateOK;
	private double mAzimuthAngle = Double.NaN;
	private double mReference;
	private long mUpdateTime;

	public boolean isCalculateOK() {
		return mCalculateOK;
	}

	public void setCalculateOK(boolean value) {
		mCalculateOK = value;
	}

	public void setCorrectX(double value) {
		setX(value);
	}

	public void setCorrectY(double value) {
		setY(value);
	}

	public void setCorrectH(double value) {
		setH(value);
	}

	public void setMagneticInterference(boolean value) {
		setMagInterference(value);
	}

	public void setInclineAngle(double value) {
		setZenith(value);
	}

	public double getAzimuthAngle() {
		return mAzimuthAngle;
	}

	public void setAzimuthAngle(double value) {
		mAzimuthAngle = value;
	}

	/** Marks the copied values as the current state (time of the last update in ms). */
	public void update() {
		mUpdateTime = System.currentTimeMillis();
	}

	public long getUpdateTime() {
		return mUpdateTime;
	}

	/** The reference azimuth in degrees; 0.0 until initReference found a solved azimuth. */
	public double getReference() {
		return mReference;
	}

	/** Takes the current azimuth as the reference when the solution is valid. */
	public void initReference() {
		if (mCalculateOK && !Double.isNaN(mAzimuthAngle))
			mReference = mAzimuthAngle;
	}
}
