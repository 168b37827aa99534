package com.bratania.device.geoparse;

/**
 * How the antenna height was measured; the number in each name is the stored value.
 */
public enum AntennaType {
	Pole_0(0),
	Upright_1(1),
	Slant_2(2),
	PhaseCenter_3(3);

	private final int mValue;

	AntennaType(int value) {
		mValue = value;
	}

	public int asInt() {
		return mValue;
	}

	/** The type stored as {@code value}, Pole_0 when unknown. */
	public static AntennaType fromValue(int value) {
		for (AntennaType t : values())
			if (t.mValue == value)
				return t;
		return Pole_0;
	}

	/** Same as {@link #fromValue(int)}. */
	public static AntennaType fromInt(int value) {
		return fromValue(value);
	}
}
