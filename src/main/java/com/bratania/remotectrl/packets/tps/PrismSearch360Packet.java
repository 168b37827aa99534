/*
 * Carries one flag after the header, the pause-between-measures setting, as a single writeBoolean
 * byte that readFields reads back; it is false by default.
 */
package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Starts a prism search all around the instrument.
 */
public final class PrismSearch360Packet extends TpsPacket {
	private boolean mWithPauseBetweenMeasures = false;

	public PrismSearch360Packet() {
		super(CID_PRISM_SEARCH_360);
	}

	public boolean isWithPauseBetweenMeasures() {
		return mWithPauseBetweenMeasures;
	}

	public void setWithPauseBetweenMeasures(boolean value) {
		mWithPauseBetweenMeasures = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeBoolean(mWithPauseBetweenMeasures);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mWithPauseBetweenMeasures = in.readBoolean();
	}
}
