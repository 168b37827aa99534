// Stand-in for the road library (roadlib JNI): struct tagVtcSectionItem.
package com.pellatec.roadlib;

/**
 * One vertical intersection point (PVI): mileage, height and the radius of its vertical curve.
 */
public class tagVtcSectionItem {
	public double mileage, height;
	/** Radius of the parabolic vertical curve, metres; 0 for none. */
	public double radius;

	public tagVtcSectionItem() {
	}

	public static long getCPtr(tagVtcSectionItem obj) {
		return 0;
	}
}
