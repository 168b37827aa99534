package com.bratania.cubecore.ts;

/**
 * Prism lock status reported by the total station.
 */
public enum TSLockStatus {
	Unknown(0),
	LockedIn(1),
	LockedOut(2),
	Prediction(3),
	LockStop(4),
	SearchBeginning(5),
	SearchFailed(6),
	SearchSuccess(7);

	private final int mValue;

	TSLockStatus(int value) {
		mValue = value;
	}

	/** The value stored for this constant. */
	public int asInt() {
		return mValue;
	}

	/** The constant stored as {@code value}, or Unknown for an unknown value. */
	public static TSLockStatus fromInt(int value) {
		for (TSLockStatus v : values())
			if (v.mValue == value)
				return v;
		return Unknown;
	}
}
