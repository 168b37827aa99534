package com.bratania.cubecore.ts;

/**
 * State of the automatic target recognition lock.
 */
public enum TSATRLockState {
	Unknown(0),
	Searching(1),
	Locked(2),
	Prediction(3),
	LockedOut(4);

	private final int mValue;

	TSATRLockState(int value) {
		mValue = value;
	}

	/** The value stored for this constant. */
	public int asInt() {
		return mValue;
	}

	/** The constant stored as {@code value}, or Unknown for an unknown value. */
	public static TSATRLockState fromInt(int value) {
		for (TSATRLockState v : values())
			if (v.mValue == value)
				return v;
		return Unknown;
	}
}
