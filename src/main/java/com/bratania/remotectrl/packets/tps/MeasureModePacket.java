/*
 * Carries a measure mode and a target type, each as an int code written in that order and mapped
 * back by fromInt on read; the protected constructor lets a subclass reuse the same fields under
 * another command id.
 */
package com.bratania.remotectrl.packets.tps;

import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.cubecore.ts.TSTargetType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The distance measure mode, with the target type it is used for.
 */
public class MeasureModePacket extends TpsPacket {
	private TSMeasureMode mMeasureMode = TSMeasureMode.fromInt(0);
	private TSTargetType mTargetType = TSTargetType.fromInt(0);

	public MeasureModePacket() {
		this(CID_MEASURE_MODE);
	}

	/**
	 * TargetTypePacket passes its own command id here, so both command ids share this field
	 * layout.
	 */
	protected MeasureModePacket(int commandId) {
		super(commandId);
	}

	public TSMeasureMode getMeasureMode() {
		return mMeasureMode;
	}

	public void setMeasureMode(TSMeasureMode value) {
		mMeasureMode = value;
	}

	public TSTargetType getTargetType() {
		return mTargetType;
	}

	public void setTargetType(TSTargetType value) {
		mTargetType = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		// Null fields go out as code 0, the code both defaults come from.
		out.writeInt(mMeasureMode == null ? 0 : mMeasureMode.asInt());
		out.writeInt(mTargetType == null ? 0 : mTargetType.asInt());
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mMeasureMode = TSMeasureMode.fromInt(in.readInt());
		mTargetType = TSTargetType.fromInt(in.readInt());
	}
}
