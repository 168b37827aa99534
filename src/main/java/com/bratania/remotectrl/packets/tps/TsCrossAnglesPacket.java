/*
 * Carries two doubles, the horizontal and then the vertical angle, written and read in that order
 * as eight-byte values.
 */
package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The angles at the crosshair: horizontal and vertical (radians).
 */
public final class TsCrossAnglesPacket extends TpsPacket {
	/**
	 * Both angles start as NaN, so an unfilled packet sends NaN for each, and readDouble restores
	 * it unchanged.
	 */
	private double mHorizontalAngle = Double.NaN;
	private double mVerticalAngle = Double.NaN;

	public TsCrossAnglesPacket() {
		super(CID_CROSS_ANGLES);
	}

	public double getHorizontalAngle() {
		return mHorizontalAngle;
	}

	public void setHorizontalAngle(double value) {
		mHorizontalAngle = value;
	}

	public double getVerticalAngle() {
		return mVerticalAngle;
	}

	public void setVerticalAngle(double value) {
		mVerticalAngle = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeDouble(mHorizontalAngle);
		out.writeDouble(mVerticalAngle);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		// Reading in write order matters: swapping these two lines would exchange the angles with
		// no error, since both are plain doubles.
		mHorizontalAngle = in.readDouble();
		mVerticalAngle = in.readDouble();
	}
}
