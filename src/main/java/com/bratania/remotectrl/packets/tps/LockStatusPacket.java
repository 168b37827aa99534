/*
 * Carries one TSLockStatus as its int code: writeFields sends asInt, and readFields converts the
 * code it reads with fromInt.
 */
package com.bratania.remotectrl.packets.tps;

import com.bratania.cubecore.ts.TSLockStatus;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The prism lock status (query only).
 */
public final class LockStatusPacket extends TpsPacket {
	private TSLockStatus mStatus = TSLockStatus.fromInt(0);

	public LockStatusPacket() {
		super(CID_LOCK_STATUS);
	}

	public TSLockStatus getStatus() {
		return mStatus;
	}

	public void setStatus(TSLockStatus value) {
		mStatus = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		// A null status is written as 0, matching the code the field's default comes from.
		out.writeInt(mStatus == null ? 0 : mStatus.asInt());
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mStatus = TSLockStatus.fromInt(in.readInt());
	}
}
