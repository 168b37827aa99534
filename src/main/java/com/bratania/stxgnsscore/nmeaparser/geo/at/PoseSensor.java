package com.bratania.stxgnsscore.nmeaparser.geo.at;

/**
 * A pose sensor sample with its lock: the attitude readings of {@link AttitudeSample} under the
 * names that the stored records use (magnetometer, second magnetometer, tilt corrections of
 * north, east and height).
 */
public class PoseSensor extends AttitudeSample {
	private final TiltSensor.SensorLock mLock = new TiltSensor.SensorLock();
	private double mCorrectionX, mCorrectionY, mCorrectionH;

	public TiltSensor.SensorLock getLock() {
		return mLock;
	}

	public void setMagneticX(double v) { setMagX(v); }
	public void setMagneticY(double v) { setMagY(v); }
	public void setMagneticZ(double v) { setMagZ(v); }
	public void setMagnetic2X(double v) { setMagX2(v); }
	public void setMagnetic2Y(double v) { setMagY2(v); }
	public void setMagnetic2Z(double v) { setMagZ2(v); }

	/** Tilt correction of north, east and height (m). */
	public void setCorrectX(double v) { mCorrectionX = v; }
	public void setCorrectY(double v) { mCorrectionY = v; }
	public void setCorrectH(double v) { mCorrectionH = v; }
	public double getCorrectionX() { return mCorrectionX; }
	public double getCorrectionY() { return mCorrectionY; }
	public double getCorrectionH() { return mCorrectionH; }
}
