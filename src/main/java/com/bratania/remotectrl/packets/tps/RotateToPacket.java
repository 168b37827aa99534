package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Turns the instrument to a horizontal and vertical angle (radians), absolute or by that much,
 * and then, as the mode says, fine-adjusts on the prism or searches it; the distance (m) to the
 * prism helps the search.
 */
public final class RotateToPacket extends TpsPacket {
	/** What follows the rotation. */
	public enum RotateToMode {
		Plain(0),
		FineAdjust(1),
		SearchWnd(2),
		SearchVert(3);

		private final int mValue;

		RotateToMode(int value) {
			mValue = value;
		}

		public int asInt() {
			return mValue;
		}

		/** The mode sent as {@code value}; Plain for an unknown value. */
		public static RotateToMode fromInt(int value) {
			for (RotateToMode m : values())
				if (m.mValue == value)
					return m;
			return Plain;
		}
	}

	private boolean mRelative;
	private RotateToMode mMode = RotateToMode.Plain;
	private double mHorzAngle;
	private double mVertAngle;
	private double mDistance = Double.NaN;

	public RotateToPacket() {
		super(CID_ROTATE_TO);
	}

	public boolean isRelative() {
		return mRelative;
	}

	public void setRelative(boolean value) {
		mRelative = value;
	}

	public RotateToMode getMode() {
		return mMode;
	}

	public void setMode(RotateToMode value) {
		mMode = value;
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

	public double getDistance() {
		return mDistance;
	}

	public void setDistance(double value) {
		mDistance = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeBoolean(mRelative);
		out.writeInt(mMode == null ? 0 : mMode.asInt());
		out.writeDouble(mHorzAngle);
		out.writeDouble(mVertAngle);
		out.writeDouble(mDistance);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mRelative = in.readBoolean();
		mMode = RotateToMode.fromInt(in.readInt());
		mHorzAngle = in.readDouble();
		mVertAngle = in.readDouble();
		mDistance = in.readDouble();
	}
}
