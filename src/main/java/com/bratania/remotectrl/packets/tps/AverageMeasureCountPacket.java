/*
 * Carries one int count after the header, written by writeFields and read back by readFields as a
 * four-byte big-endian value; the count is 0 until set or read.
 */
package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Number of distance measures averaged in one measurement.
 */
public final class AverageMeasureCountPacket extends TpsPacket {
	private int mCount = 0;

	public AverageMeasureCountPacket() {
		super(CID_AVERAGE_MEASURE_COUNT);
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int value) {
		mCount = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeInt(mCount);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mCount = in.readInt();
	}
}
