package com.bratania.cubecore.ts;

/**
 * Distance measurement modes.
 */
public enum TSMeasureMode {
	SingleFine(0),
	SingleCoarse(1),
	LoopFine(2),
	LoopCoarse(3),
	LoopCoarseButFineShot(4),
	AverageFine(5);

	private final int mValue;

	TSMeasureMode(int value) {
		mValue = value;
	}

	/** The value stored for this constant. */
	public int asInt() {
		return mValue;
	}

	/** The constant stored as {@code value}, or SingleFine for an unknown value. */
	public static TSMeasureMode fromInt(int value) {
		for (TSMeasureMode v : values())
			if (v.mValue == value)
				return v;
		return SingleFine;
	}

	/** True for the continuous (tracking) modes. */
	public boolean isTracking() {
		return this == LoopFine || this == LoopCoarse || this == LoopCoarseButFineShot;
	}
}
