package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The remote joystick: the direction the instrument turns in, or stop.
 */
public final class TsJoystickRatePacket extends TpsPacket {
	/** A joystick direction as sent; codes that are none of them read as Invalid. */
	public enum RotateDirection {
		Invalid(0),
		Stop(1),
		Left(2),
		Right(3),
		Up(4),
		Down(5);

		private final int mValue;

		RotateDirection(int value) {
			mValue = value;
		}

		public int asInt() {
			return mValue;
		}

		/** The direction to act on: the value itself. */
		public RotateDirection resolve() {
			return this;
		}

		public static RotateDirection fromInt(int value) {
			for (RotateDirection d : values())
				if (d.mValue == value)
					return d;
			return Invalid;
		}
	}

	private RotateDirection mRotateDirection = RotateDirection.Invalid;

	public TsJoystickRatePacket() {
		super(CID_JOYSTICK_RATE);
	}

	public RotateDirection getRotateDirection() {
		return mRotateDirection;
	}

	public void setRotateDirection(RotateDirection value) {
		mRotateDirection = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeInt(mRotateDirection == null ? 0 : mRotateDirection.asInt());
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mRotateDirection = RotateDirection.fromInt(in.readInt());
	}
}
