// Stand-in for the road library (roadlib JNI): struct tagRect.
package com.pellatec.roadlib;

/**
 * A rectangle in plane coordinates.
 */
public class tagRect {
	public double minNorth, minEast, maxNorth, maxEast;

	public tagRect() {
	}

	public static long getCPtr(tagRect obj) {
		return 0;
	}
}
