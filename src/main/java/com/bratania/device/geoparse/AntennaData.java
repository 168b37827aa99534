package com.bratania.device.geoparse;

import com.bratania.cube.config.AntennaParameter;

import java.util.ArrayList;

/**
 * A working copy of the antenna settings under the names of the antenna setting screen: the model
 * is how the height is measured, the measure height the typed value, the antenna height the height
 * above the mark that follows from both.
 */
public class AntennaData extends AntennaParameter {

	public AntennaType getAntennaModel() {
		return getMeasureMode();
	}

	public void setAntennaModel(AntennaType model) {
		setMeasureMode(model);
	}

	public double getMeasureHeight() {
		return getHeight();
	}

	public void setMeasureHeight(double height) {
		setRawHeight(height);
	}

	public double getAntennaHeight() {
		return getCorrectedHeight();
	}

	public ArrayList<Integer> getTypeIndexes() {
		return getDisplayIndexList();
	}

	public String[] getTypeNames() {
		return getModeNames();
	}

	public int getTypeIndex() {
		return getModeIndex();
	}
}
