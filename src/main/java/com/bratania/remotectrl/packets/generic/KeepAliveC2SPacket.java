package com.bratania.remotectrl.packets.generic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Keep-alive from the client (the side that connected) to the server. It carries the sender's clock when sent, in milliseconds.
 */
public final class KeepAliveC2SPacket extends RemotePacket {
	public static final int COMMAND_ID = 0x0003;

	private long mSentTime;

	public KeepAliveC2SPacket() {
		super(COMMAND_ID);
		mSentTime = System.currentTimeMillis();
	}

	public long getSentTime() {
		return mSentTime;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeLong(mSentTime);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mSentTime = in.readLong();
	}
}
