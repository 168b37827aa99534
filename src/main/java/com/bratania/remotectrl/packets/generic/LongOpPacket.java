/*
 * Long-operation notice: an id and a name. RemoteCtrlClient records both as the peer's running
 * operation, where -1 means none.
 */
package com.bratania.remotectrl.packets.generic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Says that a long operation (an id and a name) runs on the peer's side.
 */
public final class LongOpPacket extends RemotePacket {
	public static final int COMMAND_ID = 0x0005;

	private int mOpId;
	private String mName = "";

	public LongOpPacket() {
		super(COMMAND_ID);
	}

	public int getOpId() {
		return mOpId;
	}

	public void setOpId(int opId) {
		mOpId = opId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		// Null becomes empty, so writeUTF always gets a string.
		mName = name != null ? name : "";
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		// The order on the wire is the int, then the string. readFields must read them in that
		// same order, or the name would be read from the id's bytes.
		out.writeInt(mOpId);
		out.writeUTF(mName);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mOpId = in.readInt();
		mName = in.readUTF();
	}
}
