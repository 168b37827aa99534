/*
 * A plain value holder for one attitude-sensor reading. Its only logic is that every numeric field
 * starts as NaN, meaning "not read", and isValid() reports whether pitch and roll are both
 * present. PoseSensorInfo stores its incline in zenith and its pole-tilt correction in x, y and h.
 * PoseSensor keeps its corrections in fields of its own. PoseSensorData.copyFrom copies each field
 * through these setters, so any field added here must be added there too, or copies will silently
 * keep a stale value.
 */
package com.bratania.stxgnsscore.nmeaparser.geo.at;

/**
 * One sample of the receiver's attitude sensor: raw pitch, roll, rotation, gyro,
 * accelerometer and magnetometer readings, and the pose derived from them.
 */
public class AttitudeSample {
	/**
	 * NaN stands for "not reported"; the other readings below follow the same rule, and getters
	 * hand NaN back unchanged to the caller.
	 */
	private double mPitch = Double.NaN;
	private double mRoll = Double.NaN;
	private double mRot = Double.NaN;
	private double mGyroX = Double.NaN;
	private double mGyroY = Double.NaN;
	private double mGyroZ = Double.NaN;
	private double mAccX = Double.NaN;
	private double mAccY = Double.NaN;
	private double mAccZ = Double.NaN;
	private double mMagX = Double.NaN;
	private double mMagY = Double.NaN;
	private double mMagZ = Double.NaN;
	private double mMagX2 = Double.NaN;
	private double mMagY2 = Double.NaN;
	private double mMagZ2 = Double.NaN;
	/**
	 * PoseSensorInfo.setInclineAngle writes the pole's tilt from the vertical here.
	 */
	private double mZenith = Double.NaN;
	private double mYaw = Double.NaN;
	private double mYawOut = Double.NaN;
	private double mYaw2 = Double.NaN;
	private double mYawY = Double.NaN;
	/**
	 * PoseSensorInfo's setCorrectX, setCorrectY and setCorrectH write the tilt correction of
	 * north, east and height into x, y and h.
	 */
	private double mX = Double.NaN;
	private double mY = Double.NaN;
	private double mH = Double.NaN;
	/**
	 * The flags default to false, so an unreported flag reads the same as a reported false.
	 */
	private boolean mLevel;
	private boolean mStationary;
	private boolean mMagInterference;

	/** True when pitch and roll were read. */
	public boolean isValid() {
		// Only pitch and roll decide validity; yaw, gyro or magnetometer values may still be NaN
		// in a valid sample. Setting either of the two back to NaN makes the sample invalid again.
		return !Double.isNaN(mPitch) && !Double.isNaN(mRoll);
	}

	public double getPitch() {
		return mPitch;
	}

	public void setPitch(double value) {
		mPitch = value;
	}

	public double getRoll() {
		return mRoll;
	}

	public void setRoll(double value) {
		mRoll = value;
	}

	public double getRot() {
		return mRot;
	}

	public void setRot(double value) {
		mRot = value;
	}

	public double getGyroX() {
		return mGyroX;
	}

	public void setGyroX(double value) {
		mGyroX = value;
	}

	public double getGyroY() {
		return mGyroY;
	}

	public void setGyroY(double value) {
		mGyroY = value;
	}

	public double getGyroZ() {
		return mGyroZ;
	}

	public void setGyroZ(double value) {
		mGyroZ = value;
	}

	public double getAccX() {
		return mAccX;
	}

	public void setAccX(double value) {
		mAccX = value;
	}

	public double getAccY() {
		return mAccY;
	}

	public void setAccY(double value) {
		mAccY = value;
	}

	public double getAccZ() {
		return mAccZ;
	}

	public void setAccZ(double value) {
		mAccZ = value;
	}

	public double getMagX() {
		return mMagX;
	}

	public void setMagX(double value) {
		mMagX = value;
	}

	public double getMagY() {
		return mMagY;
	}

	public void setMagY(double value) {
		mMagY = value;
	}

	public double getMagZ() {
		return mMagZ;
	}

	public void setMagZ(double value) {
		mMagZ = value;
	}

	public double getMagX2() {
		return mMagX2;
	}

	public void setMagX2(double value) {
		mMagX2 = value;
	}

	public double getMagY2() {
		return mMagY2;
	}

	public void setMagY2(double value) {
		mMagY2 = value;
	}

	public double getMagZ2() {
		return mMagZ2;
	}

	public void setMagZ2(double value) {
		mMagZ2 = value;
	}

	public double getZenith() {
		return mZenith;
	}

	public void setZenith(double value) {
		mZenith = value;
	}

	public double getYaw() {
		return mYaw;
	}

	public void setYaw(double value) {
		mYaw = value;
	}

	public double getYawOut() {
		return mYawOut;
	}

	public void setYawOut(double value) {
		mYawOut = value;
	}

	public double getYaw2() {
		return mYaw2;
	}

	public void setYaw2(double value) {
		mYaw2 = value;
	}

	public double getYawY() {
		return mYawY;
	}

	public void setYawY(double value) {
		mYawY = value;
	}

	public double getX() {
		return mX;
	}

	public void setX(double value) {
		mX = value;
	}

	public double getY() {
		return mY;
	}

	public void setY(double value) {
		mY = value;
	}

	public double getH() {
		return mH;
	}

	public void setH(double value) {
		mH = value;
	}

	public boolean isLevel() {
		return mLevel;
	}

	public void setLevel(boolean value) {
		mLevel = value;
	}

	public boolean isStationary() {
		return mStationary;
	}

	public void setStationary(boolean value) {
		mStationary = value;
	}

	public boolean isMagInterference() {
		return mMagInterference;
	}

	public void setMagInterference(boolean value) {
		mMagInterference = value;
	}
}
