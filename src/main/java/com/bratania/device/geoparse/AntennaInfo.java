package com.bratania.device.geoparse;

/**
 * Antenna height of a GNSS point: how it was measured, the measured value, and the height of
 * the antenna reference point above the mark that follows from it.
 */
public class AntennaInfo {
	private AntennaType mMeasureMode = AntennaType.Pole_0;
	private double mMeasureHeight;
	private double mAntennaHeight;

	public AntennaType getHeightType() {
		return mMeasureMode;
	}

	public void setMeasureMode(AntennaType mode) {
		mMeasureMode = mode == null ? AntennaType.Pole_0 : mode;
	}

	/** Stored value of the measure mode. */
	public int getMode() {
		return mMeasureMode.asInt();
	}

	public double getMeasureHeight() {
		return mMeasureHeight;
	}

	public void setMeasureHeight(double height) {
		mMeasureHeight = height;
	}

	/** Height of the antenna reference point above the mark. */
	public double getAntennaHeight() {
		return mAntennaHeight;
	}

	public void setAntennaHeight(double height) {
		mAntennaHeight = height;
	}

	/**
	 * Sets the measured value; the height above the mark follows from it for the measure mode.
	 */
	public void setMeasuredValue(double value) {
		com.bratania.cube.config.AntennaParameter p = new com.bratania.cube.config.AntennaParameter();
		p.setMeasureMode(mMeasureMode);
		p.setRawHeight(value);
		mMeasureHeight = value;
		mAntennaHeight = p.getCorrectedHeight();
	}

	/** Same as {@link #getAntennaHeight()}. */
	public double getHeightValue() {
		return mAntennaHeight;
	}

	/** Same as {@link #getAntennaHeight()}. */
	public double getHeight() {
		return mAntennaHeight;
	}

	/** The pole length when the height was measured on a pole, else NaN. */
	public double getPoleHeight() {
		return mMeasureMode == AntennaType.Pole_0 ? mMeasureHeight : Double.NaN;
	}

	private double mPhaseCenterOffset;

	/** Offset of the antenna phase centre above the antenna reference point. */
	public void setPhaseCenterOffset(double offset) {
		mPhaseCenterOffset = offset;
	}

	/** Height of the antenna phase centre above the mark. */
	public double getPhaseCenterHeight() {
		return mAntennaHeight + mPhaseCenterOffset;
	}
}
