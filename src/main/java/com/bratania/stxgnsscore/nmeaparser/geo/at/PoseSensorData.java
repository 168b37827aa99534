package com.bratania.stxgnsscore.nmeaparser.geo.at;

/**
 * Pose sensor data of a GNSS position: the sample and whether its tilt correction is active.
 */
public class PoseSensorData extends PoseSensor {
	private boolean mActive;

	public boolean isActive() { return mActive; }
	public void setActive(boolean active) { mActive = active; }

	/** Sets the corrections of north (x), east (y) and height. */
	public void setCorrection(double x, double y, double h) {
		setCorrectX(x);
		setCorrectY(y);
		setCorrectH(h);
	}

	/** Copies the activity flag, the corrections and the attitude readings of {@code o}. */
	public void copyFrom(PoseSensorData o) {
		mActive = o.mActive;
		setCorrection(o.getCorrectionX(), o.getCorrectionY(), o.getCorrectionH());
		setPitch(o.getPitch());
		setRoll(o.getRoll());
		setRot(o.getRot());
		setGyroX(o.getGyroX());
		setGyroY(o.getGyroY());
		setGyroZ(o.getGyroZ());
		setAccX(o.getAccX());
		setAccY(o.getAccY());
		setAccZ(o.getAccZ());
		setMagX(o.getMagX());
		setMagY(o.getMagY());
		setMagZ(o.getMagZ());
		setMagX2(o.getMagX2());
		setMagY2(o.getMagY2());
		setMagZ2(o.getMagZ2());
		setZenith(o.getZenith());
		setYaw(o.getYaw());
		setYawOut(o.getYawOut());
		setYaw2(o.getYaw2());
		setYawY(o.getYawY());
		setX(o.getX());
		setY(o.getY());
		setH(o.getH());
		setLevel(o.isLevel());
		setStationary(o.isStationary());
		setMagInterference(o.isMagInterference());
	}
}
