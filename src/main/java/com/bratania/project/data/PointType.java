/*
 * Lists the kinds of survey point, each with a fixed integer code, and that code is what gets
 * stored and written to JSON. fromValue turns a code back into a kind. PointTypeAdapter uses asInt
 * and fromValue so Gson writes and reads the bare number, and getDisplayName gives an English
 * label.
 */
package com.bratania.project.data;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.bratania.cubebasedefs.EnumKey;

import java.io.IOException;

public enum PointType implements EnumKey {
	
	POINT_TYPE_AUX(0), /* auxiliary point */
	POINT_TYPE_SURVEY(1),
	POINT_TYPE_CONTROL(2), /* control point */
	POINT_TYPE_INPUT(3),
	POINT_TYPE_CALCULATE(4), /* calculated point */
	POINT_TYPE_STAKEOUT(5),
	POINT_TYPE_SCREEN(6),
	POINT_TYPE_CREATEDBYSTAKEOUT(7), /* staked-out point */
	POINT_TYPE_ALL(99); /* all kinds */
	
	private final int mValue;
	
	private PointType(int value) {
		mValue = value;
	}

	@Override
	public final int asInt() { return mValue; }
	
	/**
	 * Scans the cached constants in order. A code that matches none falls back to INPUT: for
	 * example 8 gives INPUT, while 99 gives ALL.
	 */
	public final static PointType fromValue(int value) {
		for (PointType e: mValues) {
			if (e.mValue == value) {
				return e;
			}
		}
		return POINT_TYPE_INPUT;
	}
	
	/**
	 * values() builds a new array on each call, so it is cached once here for fromValue to scan.
	 */
	private final static PointType [] mValues = values();
	
	public static final class PointTypeAdapter extends TypeAdapter {

		@Override
		public final Object read(JsonReader a_oReader) throws IOException {
			// Expects a bare JSON integer; any other token makes nextInt throw, and unknown
			// numbers come back as INPUT.
			return fromValue(a_oReader.nextInt());
		}

		@Override
		public final void write(JsonWriter a_oWriter, Object a_oObject) throws IOException {
			a_oWriter.value(((PointType)a_oObject).asInt());
		}
	}
	
	/**
	 * ALL has no label of its own and falls to the default, "Input", the same label as INPUT.
	 */
	public final String getDisplayName() {
		String sLbl;
		switch (this) {
			case POINT_TYPE_INPUT: sLbl = "Input"; break;
			case POINT_TYPE_SURVEY: sLbl = "Survey"; break;
			case POINT_TYPE_CONTROL: sLbl = "Control"; break;
			case POINT_TYPE_AUX: sLbl = "Auxiliary"; break;
			case POINT_TYPE_CALCULATE: sLbl = "Calculated"; break;
			case POINT_TYPE_STAKEOUT: sLbl = "Stakeout"; break;
			case POINT_TYPE_SCREEN: sLbl = "Screen"; break;
			case POINT_TYPE_CREATEDBYSTAKEOUT: sLbl = "Staked-out"; break;
			default: sLbl = "Input"; break;
		}
		return sLbl;
	}
}
