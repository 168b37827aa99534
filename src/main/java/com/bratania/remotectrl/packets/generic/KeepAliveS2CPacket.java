package com.bratania.remotectrl.packets.generic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Keep-alive from the server to the client (the side that connected). It carries the sender's clock when sent, in milliseconds.
 */
public final class KeepAliveS2CPacket extends RemotePacket {
	public static final int COMMAND_ID = 0x0004;

	private long mSentTime;

	public KeepAliveS2CPacket() {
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
