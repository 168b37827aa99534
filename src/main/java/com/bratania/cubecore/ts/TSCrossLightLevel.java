package com.bratania.cubecore.ts;

/**
 * Cross-hair illumination of the total station.
 */
public enum TSCrossLightLevel {
	Off(0),
	On(1);

	private final int mValue;

	TSCrossLightLevel(int value) {
		mValue = value;
	}

	/** The value stored for this constant. */
	public int asInt() {
		return mValue;
	}

	/** The constant stored as {@code value}, or Off for an unknown value. */
	public static TSCrossLightLevel fromInt(int value) {
		for (TSCrossLightLevel v : values())
			if (v.mValue == value)
				return v;
		return Off;
	}
}
