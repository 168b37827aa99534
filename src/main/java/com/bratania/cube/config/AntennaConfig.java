package com.bratania.cube.config;

import com.bratania.device.geoparse.AntennaOffsets;
import com.bratania.device.geoparse.AntennaType;

/**
 * Antenna height settings: how the height is measured, the measured value, and the heights of
 * the antenna reference point and of the L1 phase centre above the mark that follow from them.
 */
public class AntennaConfig extends AntennaParameter {

	public AntennaConfig() {
	}

	/** A copy of the receiver's antenna as saved (ConfigManager2.getAntennaInfo); ConfigManager2.saveAntenna saves a change. */
	public static AntennaConfig getInstance() {
		AntennaConfig antenna = new AntennaConfig();
		antenna.setMeasureMode(ConfigManager2.getInstance().getAntennaInfo().getHeightType());
		antenna.setRawHeight(ConfigManager2.getInstance().getAntennaInfo().getMeasureHeight());
		return antenna;
	}

	public AntennaType getAntennaType() {
		return getMeasureMode();
	}

	public double getMeasuredHeight() {
		return getHeight();
	}

	public void setMeasuredHeight(double height) {
		setRawHeight(height);
	}

	/** Same as {@link #getMeasuredHeight()}. */
	public double getMeasureHeight() {
		return getMeasuredHeight();
	}

	/** Same as {@link #setMeasuredHeight(double)}. */
	public void setMeasureHeight(double height) {
		setMeasuredHeight(height);
	}

	/** Height of the antenna reference point above the mark. */
	public double getAntennaHeight() {
		return getCorrectedHeight();
	}

	/** Height of the L1 phase centre above the mark, with the antenna's offsets (none when null). */
	public double getHeightAtApc(AntennaOffsets offsets) {
		double h = getAntennaHeight();
		return offsets == null ? h : h + offsets.DH + offsets.DHl1;
	}
}
