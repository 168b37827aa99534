// Stand-in for the road library (roadlib JNI): enum eStakeErrorType.
package com.pellatec.roadlib;

/** Result of a design or stakeout calculation. */
public enum eStakeErrorType {
	SUCCESS(0),
	NO_DATA(1),
	OUT_OF_RANGE(2),
	INVALID_DATA(3),
	;

	private final int swigValue;

	eStakeErrorType(int value) {
		swigValue = value;
	}

	public final int swigValue() {
		return swigValue;
	}

	public static eStakeErrorType swigToEnum(int value) {
		for (eStakeErrorType e : values())
			if (e.swigValue == value)
				return e;
		throw new IllegalArgumentException("No enum " + eStakeErrorType.class + " with value " + value);
	}
}
