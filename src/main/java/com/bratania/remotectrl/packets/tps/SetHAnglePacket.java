/*
 * Carries a horizontal angle as a double followed by two strings, label and code, each written as
 * modified UTF-8; readFields reads them in the same order.
 */
package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Sets the instrument's horizontal angle (radians); the label is the instruction shown, the code
 * the caller's id.
 */
public final class SetHAnglePacket extends TpsPacket {
	/**
	 * The angle starts as NaN, so an unset packet sends NaN rather than zero.
	 */
	private double mAngle = Double.NaN;
	private String mLabel = "";
	private String mCode = "";

	public SetHAnglePacket() {
		super(CID_SET_H_ANGLE);
	}

	public double getAngle() {
		return mAngle;
	}

	public void setAngle(double value) {
		mAngle = value;
	}

	public String getLabel() {
		return mLabel;
	}

	public void setLabel(String value) {
		mLabel = value;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String value) {
		mCode = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeDouble(mAngle);
		// Null strings are sent as empty, so a reader never gets null back.
		out.writeUTF(mLabel == null ? "" : mLabel);
		out.writeUTF(mCode == null ? "" : mCode);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mAngle = in.readDouble();
		mLabel = in.readUTF();
		mCode = in.readUTF();
	}
}
