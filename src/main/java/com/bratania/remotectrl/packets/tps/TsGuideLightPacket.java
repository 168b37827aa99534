/*
 * Carries one guide-light level: writeFields sends asInt as a four-byte int and readFields turns
 * the int back into a level with TSGuideLightLevel.fromInt.
 */
package com.bratania.remotectrl.packets.tps;

import com.bratania.cubecore.ts.TSGuideLightLevel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Brightness of the guide light.
 */
public final class TsGuideLightPacket extends TpsPacket {
	private TSGuideLightLevel mLevel = TSGuideLightLevel.fromInt(0);

	public TsGuideLightPacket() {
		super(CID_GUIDE_LIGHT);
	}

	public TSGuideLightLevel getLevel() {
		return mLevel;
	}

	public void setLevel(TSGuideLightLevel value) {
		mLevel = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		// A null level goes out as 0, the code the field starts from.
		out.writeInt(mLevel == null ? 0 : mLevel.asInt());
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mLevel = TSGuideLightLevel.fromInt(in.readInt());
	}
}
