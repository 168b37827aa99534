/*
 * Carries one int level after the header, sent as a four-byte big-endian value and read back the
 * same way; it is 0 until set or read.
 */
package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The instrument's battery level in percent (query only).
 */
public final class TsBatteryLevelPacket extends TpsPacket {
	private int mLevel = 0;

	public TsBatteryLevelPacket() {
		super(CID_BATTERY_LEVEL);
	}

	public int getLevel() {
		return mLevel;
	}

	public void setLevel(int value) {
		mLevel = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeInt(mLevel);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mLevel = in.readInt();
	}
}
