/*
 * Device-change notice: one string, the peer's current device name, which RemoteCtrlClient stores
 * as the peer device name before answering.
 */
package com.bratania.remotectrl.packets.generic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Tells that the peer now works with another instrument (its name).
 */
public final class DevChangeNotifyPacket extends RemotePacket {
	public static final int COMMAND_ID = 0x0008;

	private String mDeviceName = "";

	public DevChangeNotifyPacket() {
		super(COMMAND_ID);
	}

	public String getDeviceName() {
		return mDeviceName;
	}

	public void setDeviceName(String deviceName) {
		// Null becomes empty so writeFields always has a string to write.
		mDeviceName = deviceName != null ? deviceName : "";
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		// writeUTF adds a two-byte length, and readFields reads it back in the same form.
		out.writeUTF(mDeviceName);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mDeviceName = in.readUTF();
	}
}
