/*
 * Carries one on/off value as a single boolean byte; mValue is false until it is set or read from
 * a stream.
 */
package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The prism lock switched on or off by the user.
 */
public final class TsUserLockPacket extends TpsPacket {
	private boolean mValue = false;

	public TsUserLockPacket() {
		super(CID_USER_LOCK);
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
