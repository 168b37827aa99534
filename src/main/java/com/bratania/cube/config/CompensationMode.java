package com.bratania.cube.config;

/**
 * How the pole tilt was handled when a point was measured, as stored with the point (column
 * CompensationType): not at all, corrected by the tilt sensor, or levelled with the electronic
 * bubble.
 */
public enum CompensationMode {
	smDisabled(0),
	smTiltCorrection(1),
	smEBubble(2);

	private final int mValue;

	CompensationMode(int value) {
		mValue = value;
	}

	public int asInt() {
		return mValue;
	}

	/** The mode of a stored value; an unknown value gives smDisabled. */
	public static CompensationMode fromValue(int value) {
		for (CompensationMode m : values()) {
			if (m.mValue == value)
				return m;
		}
		return smDisabled;
	}

	/** Same as fromValue. */
	public static CompensationMode fromInt(int value) {
		return fromValue(value);
	}
}
