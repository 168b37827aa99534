/*
 * Holds the bubble readings as two floats and a flag, written and read in the same order (X, Y,
 * tilted); changing the order on one side only shifts every later field.
 */
package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The electronic bubble: tilt along X and Y, and whether the tilt is beyond the compensator's
 * range (query only).
 */
public final class TsEdgeBubblePacket extends TpsPacket {
	/**
	 * NaN stands for an angle not yet set or read; writeFloat sends it as a NaN bit pattern.
	 */
	private float mAngleX = Float.NaN;
	private float mAngleY = Float.NaN;
	private boolean mTilted = false;

	public TsEdgeBubblePacket() {
		super(CID_EDGE_BUBBLE);
	}

	public float getAngleX() {
		return mAngleX;
	}

	public void setAngleX(float value) {
		mAngleX = value;
	}

	public float getAngleY() {
		return mAngleY;
	}

	public void setAngleY(float value) {
		mAngleY = value;
	}

	public boolean isTilted() {
		return mTilted;
	}

	public void setTilted(boolean value) {
		mTilted = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeFloat(mAngleX);
		out.writeFloat(mAngleY);
		out.writeBoolean(mTilted);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mAngleX = in.readFloat();
		mAngleY = in.readFloat();
		mTilted = in.readBoolean();
	}
}
