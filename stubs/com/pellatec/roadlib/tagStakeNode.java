// Stand-in for the road library (roadlib JNI): struct tagStakeNode.
package com.pellatec.roadlib;

/**
 * A design point of the road: mileage and offset (right positive), its plane coordinates, height
 * and the azimuth of the alignment there.
 */
public class tagStakeNode {
	public String name = "";
	public double mileage, offset, north, east, height, azimuth;

	public tagStakeNode() {
	}

	public static long getCPtr(tagStakeNode obj) {
		return 0;
	}
}
