/*
 * Carries five values in a fixed order: target type and measure mode as int codes, a repetition
 * count, a focused flag and a name string. writeFields and readFields must keep that order, since
 * the fields have no tags and the reader knows where each one ends only by its type.
 */
package com.bratania.remotectrl.packets.tps;

import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.cubecore.ts.TSTargetType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Starts a measurement that is not stored as a point: target type, measure mode, repetitions,
 * whether the target is focused, and the caller's name.
 */
public final class StartMeasurePacket extends TpsPacket {
	/**
	 * Both enum defaults come from code 0, the same code writeFields sends for a null enum.
	 */
	private TSTargetType mTargetType = TSTargetType.fromInt(0);
	private TSMeasureMode mMeasureMode = TSMeasureMode.fromInt(0);
	private int mRepetitionCount = 0;
	private boolean mFocused = false;
	private String mName = "";

	public StartMeasurePacket() {
		super(CID_START_MEASURE);
	}

	public TSTargetType getTargetType() {
		return mTargetType;
	}

	public void setTargetType(TSTargetType value) {
		mTargetType = value;
	}

	public TSMeasureMode getMeasureMode() {
		return mMeasureMode;
	}

	public void setMeasureMode(TSMeasureMode value) {
		mMeasureMode = value;
	}

	public int getRepetitionCount() {
		return mRepetitionCount;
	}

	public void setRepetitionCount(int value) {
		mRepetitionCount = value;
	}

	public boolean hasFocused() {
		return mFocused;
	}

	public void setFocused(boolean value) {
		mFocused = value;
	}

	public String getName() {
		return mName;
	}

	public void setName(String value) {
		mName = value;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeInt(mTargetType == null ? 0 : mTargetType.asInt());
		out.writeInt(mMeasureMode == null ? 0 : mMeasureMode.asInt());
		out.writeInt(mRepetitionCount);
		out.writeBoolean(mFocused);
		// A null name is sent as an empty string, so after a round trip getName returns "" instead
		// of null.
		out.writeUTF(mName == null ? "" : mName);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		mTargetType = TSTargetType.fromInt(in.readInt());
		mMeasureMode = TSMeasureMode.fromInt(in.readInt());
		mRepetitionCount = in.readInt();
		mFocused = in.readBoolean();
		mName = in.readUTF();
	}
}
