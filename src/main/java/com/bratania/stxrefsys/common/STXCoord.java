package com.bratania.stxrefsys.common;

/**
 * Grid coordinate with epoch: x east, y north, z height, epoch as MJD.
 */
public class STXCoord {
	private final double mX, mY, mZ, mEpoch;

	public STXCoord(double x, double y, double z, double epoch) {
		mX = x;
		mY = y;
		mZ = z;
		mEpoch = epoch;
	}

	public double getX() { return mX; }
	public double getY() { return mY; }
	public double getZ() { return mZ; }
	public double getEpoch() { return mEpoch; }
}
