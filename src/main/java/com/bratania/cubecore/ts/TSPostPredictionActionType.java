package com.bratania.cubecore.ts;

/**
 * What the instrument does once the prism lock has been predicted for too long (the lock is
 * lost). Codes of actions that are no longer offered read as Invalid.
 */
public enum TSPostPredictionActionType {
	Invalid(0),
	StopMotors(1),
	PrismSearch(2),
	PrismSearch360(3);

	private final int mValue;

	TSPostPredictionActionType(int value) {
		mValue = value;
	}

	/** The value stored and sent for this action. */
	public int asInt() {
		return mValue;
	}

	/** The action sent as {@code value}, or Invalid for an unknown value. */
	public static TSPostPredictionActionType fromInt(int value) {
		for (TSPostPredictionActionType v : values())
			if (v.mValue == value)
				return v;
		return Invalid;
	}

	/** True for an action that is still offered. */
	public static boolean isValidAndNotObsolete(TSPostPredictionActionType type) {
		return type != null && type != Invalid;
	}
}
