/*
 * Carries a single on/off flag after the header, as one byte written by writeBoolean and read by
 * readBoolean; it is off until set or read.
 */
package com.bratania.remotectrl.packets.tps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Laser pointer on or off.
 */
public final class LaserPointerPacket extends TpsPacket {
	private boolean mOn = false;

	public LaserPointerPacket() {
		super(CID_LASER_POINTER);
	}

	public boolean isOn() {
		return mOn;
	}

	public void setOn(boolean value) {
		mOn = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeBoolean(mOn);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mOn = in.readBoolean();
	}
}
