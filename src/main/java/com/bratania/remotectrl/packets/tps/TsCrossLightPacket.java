/*
 * Carries one crosshair-light level: writeFields sends it as a four-byte int from asInt, and
 * readFields rebuilds it through TSCrossLightLevel.fromInt, so sender and receiver must share the
 * same int coding of the levels.
 */
package com.bratania.remotectrl.packets.tps;

import com.bratania.cubecore.ts.TSCrossLightLevel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Brightness of the crosshair illumination.
 */
public final class TsCrossLightPacket extends TpsPacket {
	private TSCrossLightLevel mLevel = TSCrossLightLevel.fromInt(0);

	public TsCrossLightPacket() {
		super(CID_CROSS_LIGHT);
	}

	public TSCrossLightLevel getLevel() {
		return mLevel;
	}

	public void setLevel(TSCrossLightLevel value) {
		mLevel = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		// A null level goes out as 0, the same code the field is built from.
		out.writeInt(mLevel == null ? 0 : mLevel.asInt());
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mLevel = TSCrossLightLevel.fromInt(in.readInt());
	}
}
