// Stand-in for the road library (roadlib JNI): enum eRoadStakeMode.
package com.pellatec.roadlib;

/** Where the station of a position is searched, on the whole road or within a range around a centre point. */
public enum eRoadStakeMode {
	WHOLE_ROAD(0),
	LOCAL_RANGE(1),
	;

	private final int swigValue;

	eRoadStakeMode(int value) {
		swigValue = value;
	}

	public final int swigValue() {
		return swigValue;
	}

	public static eRoadStakeMode swigToEnum(int value) {
		for (eRoadStakeMode e : values())
			if (e.swigValue == value)
				return e;
		throw new IllegalArgumentException("No enum " + eRoadStakeMode.class + " with value " + value);
	}
}
