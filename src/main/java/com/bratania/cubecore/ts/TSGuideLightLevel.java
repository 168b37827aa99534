package com.bratania.cubecore.ts;

/**
 * Brightness of the guide light (EGL).
 */
public enum TSGuideLightLevel {
	Off(0),
	Level1(1),
	Level2(2),
	Level3(3);

	private final int mValue;

	TSGuideLightLevel(int value) {
		mValue = value;
	}

	/** The value stored for this constant. */
	public int asInt() {
		return mValue;
	}

	/** The constant stored as {@code value}, or Off for an unknown value. */
	public static TSGuideLightLevel fromInt(int value) {
		for (TSGuideLightLevel v : values())
			if (v.mValue == value)
				return v;
		return Off;
	}
}
