/*
 * Sends the two switches as one byte each, enabled first and axis mode second; readFields takes
 * them back in that same order, so both methods must change together.
 */
package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Tilt compensation on or off, and whether it corrects one axis or both.
 */
public final class TsInclineSwitchPacket extends TpsPacket {
	private boolean mEnabled = false;
	private boolean mXorXyMode = false;

	public TsInclineSwitchPacket() {
		super(CID_INCLINE_SWITCH);
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setEnabled(boolean value) {
		mEnabled = value;
	}

	public boolean isXorXyMode() {
		return mXorXyMode;
	}

	public void setXorXyMode(boolean value) {
		mXorXyMode = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeBoolean(mEnabled);
		out.writeBoolean(mXorXyMode);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mEnabled = in.readBoolean();
		mXorXyMode = in.readBoolean();
	}
}
