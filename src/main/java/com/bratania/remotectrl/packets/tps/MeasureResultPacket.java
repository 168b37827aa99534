/*
 * Carries three doubles (horizontal angle, vertical angle and slope distance), written and read in
 * that order as eight-byte IEEE values, so a NaN in any field crosses the wire unchanged.
 */
package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The last measurement: horizontal and vertical angle (radians) and slope distance (m); NaN for a
 * value never measured.
 */
public final class MeasureResultPacket extends TpsPacket {
	/**
	 * All three fields start as NaN, so a packet never filled or read reports every value as
	 * unmeasured rather than as zero.
	 */
	private double mHorzAngle = Double.NaN;
	private double mVertAngle = Double.NaN;
	private double mSlopeDistance = Double.NaN;

	public MeasureResultPacket() {
		super(CID_MEASURE_RESULT);
	}

	public double getHorzAngle() {
		return mHorzAngle;
	}

	public void setHorzAngle(double value) {
		mHorzAngle = value;
	}

	public double getVertAngle() {
		return mVertAngle;
	}

	public void setVertAngle(double value) {
		mVertAngle = value;
	}

	public double getSlopeDistance() {
		return mSlopeDistance;
	}

	public void setSlopeDistance(double value) {
		mSlopeDistance = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeDouble(mHorzAngle);
		out.writeDouble(mVertAngle);
		out.writeDouble(mSlopeDistance);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mHorzAngle = in.readDouble();
		mVertAngle = in.readDouble();
		mSlopeDistance = in.readDouble();
	}
}
