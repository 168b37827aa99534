// Stand-in for the road library (roadlib JNI): enum eRoadDesignType.
package com.pellatec.roadlib;

/** How the horizontal alignment is given, element by element or by intersection points. */
public enum eRoadDesignType {
	ELEMENT(0),
	INTERSECT(1),
	;

	private final int swigValue;

	eRoadDesignType(int value) {
		swigValue = value;
	}

	public final int swigValue() {
		return swigValue;
	}

	public static eRoadDesignType swigToEnum(int value) {
		for (eRoadDesignType e : values())
			if (e.swigValue == value)
				return e;
		throw new IllegalArgumentException("No enum " + eRoadDesignType.class + " with value " + value);
	}
}
