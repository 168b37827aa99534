package com.bratania.dxflibjava.dxf.helpers;

/** A point or vector of a DXF file (group codes 1x/2x/3x). */
public class DxfCoord {
	private double mX;
	private double mY;
	private double mZ;

	public DxfCoord() {
	}

	public DxfCoord(final double x, final double y, final double z) {
		mX = x;
		mY = y;
		mZ = z;
	}

	public final double getX() {
		return mX;
	}

	public final double getY() {
		return mY;
	}

	public final double getZ() {
		return mZ;
	}

	public final void set(final double x, final double y, final double z) {
		mX = x;
		mY = y;
		mZ = z;
	}

	final void setAxis(final int axis, final double value) {
		if (axis == 0) {
			mX = value;
		} else if (axis == 1) {
			mY = value;
		} else {
			mZ = value;
		}
	}

	/** Sets X, Y or Z from a group code whose tens digit is 1, 2 or 3. */
	public final void setFromCode(final int code, final double value) {
		setAxis(((code % 100) / 10) - 1, value);
	}
}
