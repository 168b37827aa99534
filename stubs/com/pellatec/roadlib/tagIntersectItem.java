// Stand-in for the road library (roadlib JNI): struct tagIntersectItem.
package com.pellatec.roadlib;

/**
 * One intersection point (PI) of an alignment given by its tangents; the first and the last are
 * the start and end points.
 */
public class tagIntersectItem {
	public String name = "";
	public double north, east;
	/** Radius of the curve at this PI, metres; 0 for none. */
	public double radius;

	public tagIntersectItem() {
	}

	public static long getCPtr(tagIntersectItem obj) {
		return 0;
	}
}
