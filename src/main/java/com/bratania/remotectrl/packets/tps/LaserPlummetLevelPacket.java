/*
 * Carries one TSLaserPlummetLevel as its int code: writeFields sends asInt, and readFields maps
 * the code back with fromInt.
 */
package com.bratania.remotectrl.packets.tps;

import com.bratania.cubecore.ts.TSLaserPlummetLevel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Brightness of the laser plummet.
 */
public final class LaserPlummetLevelPacket extends TpsPacket {
	private TSLaserPlummetLevel mLevel = TSLaserPlummetLevel.fromInt(0);

	public LaserPlummetLevelPacket() {
		super(CID_LASER_PLUMMET_LEVEL);
	}

	public TSLaserPlummetLevel getLevel() {
		return mLevel;
	}

	public void setLevel(TSLaserPlummetLevel value) {
		mLevel = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		// A null level goes out as code 0, the same code the field's default is built from.
		out.writeInt(mLevel == null ? 0 : mLevel.asInt());
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mLevel = TSLaserPlummetLevel.fromInt(in.readInt());
	}
}
