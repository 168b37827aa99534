package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Automatic prism search on or off (the search starts when the lock is lost).
 */
public final class TsPrismAutoSearchPacket extends TpsPacket {
	private boolean mValue = false;

	public TsPrismAutoSearchPacket() {
		super(CID_PRISM_AUTO_SEARCH);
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
