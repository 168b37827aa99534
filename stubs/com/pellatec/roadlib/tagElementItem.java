// Stand-in for the road library (roadlib JNI): struct tagElementItem.
package com.pellatec.roadlib;

/**
 * One element of a horizontal alignment: a line, an arc or a spiral (clothoid). The start point,
 * azimuth and mileage are input for the first element; DesignCalculate sets them for the others.
 */
public class tagElementItem {
	public static final int LINE = 0, ARC = 1, SPIRAL = 2;
	/** LINE, ARC or SPIRAL. */
	public int type;
	/** Length along the element, metres. */
	public double length;
	/** Radius at the start and at the end, metres; 0 is a straight (infinite radius). */
	public double startRadius, endRadius;
	/** 1 turns right (clockwise), -1 left. */
	public int turn = 1;
	/** Start point, azimuth (degrees from north, clockwise) and mileage. */
	public double startNorth, startEast, startAzimuth, startMileage;

	public tagElementItem() {
	}

	public static long getCPtr(tagElementItem obj) {
		return 0;
	}
}
