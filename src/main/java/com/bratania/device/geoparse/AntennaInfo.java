package com.bratania.device.geoparse;

/**
 * Antenna height of a GNSS point: how it was measured, the measured value, and the height of
 * the antenna reference point above the mark that follows from it.
 */
public class AntennaInfo implements java.io.Serializable {
	private AntennaType mMeasureMode = AntennaType.Pole_0;
	private double mMeasureHeight;
	private double mAntennaHeight;

	public AntennaType getHeightType() {
		return mMeasureMode;
	}

	public void setMeasureMode(AntennaType mode) {
		mMeasureMode = mode == null ? AntennaType.Pole_0 : mode;
	}

	/** Same as {@link #setMeasureMode(AntennaType)}. */
	public void setAntennaType(AntennaType type) {
		setMeasureMode(type);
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

	/**
	 * Height of the L1 phase centre above the mark: the height above the mark that follows from
	 * the measure mode plus the antenna's offsets DH and DHl1.
	 */
	public double getAntennaHeight(AntennaOffsets offsets) {
		return mAntennaHeight + offsets.DH + offsets.DHl1;
	}

	/** Same as {@link #getAntennaHeight()}: the height of the antenna reference point. */
	public double getReferenceHeight() {
		return mAntennaHeight;
	}

	/** Same as {@link #getAntennaHeight()}. */
	public double getHeight() {
		return mAntennaHeight;
	}

	/** Same as {@link #setAntennaHeight(double)}. */
	public void setHeight(double height) {
		mAntennaHeight = height;
	}

	private AntennaReference mReference = AntennaReference.VerticalGroundToARP;

	/** The point on the antenna that the receiver measures the height to. */
	public void setReference(AntennaReference reference) {
		mReference = reference == null ? AntennaReference.VerticalGroundToARP : reference;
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
