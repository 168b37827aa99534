package com.bratania.cubecore.ts;

/**
 * Brightness of the laser plummet.
 */
public enum TSLaserPlummetLevel {
	Off(0),
	Level1(1),
	Level2(2),
	Level3(3);

	private final int mValue;

	TSLaserPlummetLevel(int value) {
		mValue = value;
	}

	/** The value stored for this constant. */
	public int asInt() {
		return mValue;
	}

	/** The constant stored as {@code value}, or Off for an unknown value. */
	public static TSLaserPlummetLevel fromInt(int value) {
		for (TSLaserPlummetLevel v : values())
			if (v.mValue == value)
				return v;
		return Off;
	}
}
