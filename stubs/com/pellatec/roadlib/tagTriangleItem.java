// Stand-in for the road library (roadlib JNI): struct tagTriangleItem.
package com.pellatec.roadlib;

/**
 * A triangle of a slope surface: three points (north, east, height).
 */
public class tagTriangleItem {
	public double n1, e1, h1, n2, e2, h2, n3, e3, h3;

	public tagTriangleItem() {
	}

	public static long getCPtr(tagTriangleItem obj) {
		return 0;
	}
}
