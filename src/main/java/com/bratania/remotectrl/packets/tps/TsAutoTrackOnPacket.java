/*
 * Carries one on/off flag after the header, written as a single boolean byte and read back by
 * readFields; it is false until set or read.
 */
package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Automatic target recognition on or off.
 */
public final class TsAutoTrackOnPacket extends TpsPacket {
	private boolean mValue = false;

	public TsAutoTrackOnPacket() {
		super(CID_AUTO_TRACK_ON);
	}

	public boolean getValue() {
		return mValue;
	}

	public void setValue(boolean value) {
		mValue = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeBoolean(mValue);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mValue = in.readBoolean();
	}
}
