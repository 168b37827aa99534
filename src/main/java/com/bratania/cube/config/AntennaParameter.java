package com.bratania.cube.config;

import android.content.Context;

import com.bratania.cube.CubeApplication;
import com.bratania.cube.v6.R;
import com.bratania.device.geoparse.AntennaType;

import java.util.ArrayList;

/**
 * The antenna of the receiver as edited in the antenna height dialog: how the height is measured
 * and the measured (raw) value, from which the height of the antenna above the mark follows.
 */
public class AntennaParameter {

	/** Radius of the antenna up to the edge a slant height is measured to (m). */
	public static final double ANTENNA_RADIUS = 0.075;

	private AntennaType mMeasureMode = AntennaType.Pole_0;
	private double mRawHeight;

	public AntennaParameter() {
	}

	public AntennaType getMeasureMode() {
		return mMeasureMode;
	}

	public void setMeasureMode(AntennaType mode) {
		mMeasureMode = mode == null ? AntennaType.Pole_0 : mode;
	}

	/** Same as {@link #setMeasureMode(AntennaType)}. */
	public void setAntennaType(AntennaType type) {
		setMeasureMode(type);
	}

	/** The measured value, as typed in. */
	public double getHeight() {
		return mRawHeight;
	}

	public void setRawHeight(double height) {
		mRawHeight = height;
	}

	/**
	 * Sets the height of the antenna above the mark (as AntennaInfo.getHeight gives it); the
	 * measured value is worked back from it for the current measure mode.
	 */
	public void setHeight(double antennaHeight) {
		if (mMeasureMode == AntennaType.Slant_2)
			mRawHeight = Math.sqrt(antennaHeight * antennaHeight + ANTENNA_RADIUS * ANTENNA_RADIUS);
		else
			mRawHeight = antennaHeight;
	}

	/** Height of the antenna above the mark that follows from the measured value. */
	public double getCorrectedHeight() {
		if (mMeasureMode == AntennaType.Slant_2) {
			double sq = mRawHeight * mRawHeight - ANTENNA_RADIUS * ANTENNA_RADIUS;
			return sq > 0.0 ? Math.sqrt(sq) : 0.0;
		}
		return mRawHeight;
	}

	/** Same as {@link #setRawHeight(double)}. */
	public void updateMeasureHeight(double height) {
		setRawHeight(height);
	}

	/** Same as {@link #getCorrectedHeight()}. */
	public double getAntennaHeightValue() {
		return getCorrectedHeight();
	}

	/** Same as {@link #getCorrectedHeight()}. */
	public double getOffsetHeight() {
		return getCorrectedHeight();
	}

	/** The measure mode values in the order the dialog lists them. */
	public ArrayList<Integer> getDisplayIndexList() {
		ArrayList<Integer> list = new ArrayList<>();
		for (AntennaType t : AntennaType.values())
			list.add(t.asInt());
		return list;
	}

	/** Names of the measure modes, in the order of getDisplayIndexList. */
	public String[] getModeNames() {
		Context context = CubeApplication.getAppContext();
		int[] ids = {R.string.spinner_item_measure_type_pole, R.string.spinner_item_measure_type_upright,
				R.string.spinner_item_measure_type_slanting, R.string.spinner_item_measure_type_altimetrytablet};
		String[] fallback = {"Pole", "Vertical", "Slant", "Phase center"};
		ArrayList<Integer> list = getDisplayIndexList();
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			int v = list.get(i);
			names[i] = context != null ? context.getString(ids[v]) : fallback[v];
		}
		return names;
	}

	/** Position of the current measure mode in getDisplayIndexList. */
	public int getModeIndex() {
		int index = getDisplayIndexList().indexOf(mMeasureMode.asInt());
		return index < 0 ? 0 : index;
	}
}
