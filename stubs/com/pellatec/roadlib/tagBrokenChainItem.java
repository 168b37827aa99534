// Stand-in for the road library (roadlib JNI): struct tagBrokenChainItem.
package com.pellatec.roadlib;

/**
 * A chain equation: the mileage back (before the break) equals the mileage ahead (after it).
 */
public class tagBrokenChainItem {
	public double backMileage, aheadMileage;

	public tagBrokenChainItem() {
	}

	public static long getCPtr(tagBrokenChainItem obj) {
		return 0;
	}
}
