/*
 * Long-operation cancel notice carrying only an operation id. RemoteCtrlClient answers rtDone only
 * when the id matches the operation it has recorded, and otherwise answers rtNotDone.
 */
package com.bratania.remotectrl.packets.generic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Cancels the long operation of an id.
 */
public final class LongOpCancelPacket extends RemotePacket {
	public static final int COMMAND_ID = 0x0006;

	private int mOpId;

	public LongOpCancelPacket() {
		super(COMMAND_ID);
	}

	public int getOpId() {
		return mOpId;
	}

	public void setOpId(int opId) {
		mOpId = opId;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		// Written as four bytes, which readFields reads back as the same int.
		out.writeInt(mOpId);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mOpId = in.readInt();
	}
}
