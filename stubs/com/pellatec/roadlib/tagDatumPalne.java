// Stand-in for the road library (roadlib JNI): struct tagDatumPalne.
package com.pellatec.roadlib;

/**
 * The datum plane of a slope: a point on it, the azimuth (degrees) in which it rises and its
 * grade (rise per metre).
 */
public class tagDatumPalne {
	public double north, east, height, azimuth, grade;

	public tagDatumPalne() {
	}

	public static long getCPtr(tagDatumPalne obj) {
		return 0;
	}
}
