/*
 * Carries a name string and an int version after the RemotePacket header; writeFields emits them
 * as modified UTF-8 and then a big-endian int, and readFields must read them back in that same
 * order.
 */
package com.bratania.remotectrl.packets.generic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Opens a session: the sender's name and protocol version.
 */
public final class WelcomePacket extends RemotePacket {
	public static final int COMMAND_ID = 0x0001;

	/** Version of the packet protocol spoken here. */
	public static final int PROTOCOL_VERSION = 1;

	private String mName = "";
	private int mVersion = PROTOCOL_VERSION;

	public WelcomePacket() {
		super(COMMAND_ID);
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name != null ? name : "";
	}

	public int getVersion() {
		return mVersion;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeUTF(mName);
		out.writeInt(mVersion);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		// A peer's version replaces the local default here, so getVersion reports what the sender
		// wrote.
		mName = in.readUTF();
		mVersion = in.readInt();
	}
}
