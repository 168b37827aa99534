// Stand-in for the coordconvert JNI library: projection type codes.
package com.pellatec.coordconvert;

/**
 * Projection types; {@link #swigValue()} is the number stored in the projection parameters. The
 * first seven values are the same as the app's own projection numbering.
 */
public enum CoordinateSystem_ProjectType {
	PRJ_GAUSS(0),
	PRJ_TRANSVERSE_MERCATOR(1),
	PRJ_UTM(2),
	PRJ_LAMBERT_CONFORMAL_CONIC_2SP(3),
	PRJ_STEREOGRAPHIC(4),
	PRJ_OMERC(5),
	PRJ_MERCATOR(6),
	PRJ_LAMBERT_CONFORMAL_CONIC_1SP(7),
	PRJ_SOMERC(8),
	PRJ_KROVAK(9),
	PRJ_CASSINI(10);

	private final int mValue;

	CoordinateSystem_ProjectType(int value) {
		mValue = value;
	}

	public int swigValue() {
		return mValue;
	}

	/** The type with value {@code value}, null when there is none. */
	public static CoordinateSystem_ProjectType swigToEnum(int value) {
		for (CoordinateSystem_ProjectType t : values())
			if (t.mValue == value)
				return t;
		return null;
	}
}
