// Stand-in for the coordconvert JNI library: projection type codes.
package com.pellatec.coordconvert;

/**
 * Projection types; {@link #swigValue()} is the number stored in the projection parameters, the
 * same as the app's own projection numbering (projection.ProjectTypeEnum).
 */
public enum CoordinateSystem_ProjectType {
	PRJ_GAUSS(0),
	PRJ_TRANSVERSE_MERCATOR(1),
	PRJ_UTM(2),
	PRJ_LAMBERT(3),
	PRJ_STEREOGRAPHIC(4),
	PRJ_OBLIQUE_MERCATOR(5),
	PRJ_MERCATOR(6),
	PRJ_LAMBERT_CONFORMAL_CONIC_1SP(7),
	PRJ_SOMERC(8),
	PRJ_KROVAK(9),
	PRJ_CASSINI(10),
	PRJ_TRANSVERSE_MERCATOR_SOUTH(11),
	PRJ_LAMBERT_CONFORMAL_CONIC_2SP(12),
	PRJ_STERE(13),
	PRJ_STEREA(14),
	PRJ_OMERC(15);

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
