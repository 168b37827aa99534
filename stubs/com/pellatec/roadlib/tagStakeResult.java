// Stand-in for the road library (roadlib JNI): struct tagStakeResult.
package com.pellatec.roadlib;

/**
 * Result of a stakeout calculation: where the position lies on the road, the design height there,
 * the target point and how far forward and right it lies from the position.
 */
public class tagStakeResult {
	/** Mileage and offset (right positive) of the position. */
	public double mileage, offset;
	/** Design height at the position (NaN without a vertical design). */
	public double designHeight;
	/** Target point and the alignment's azimuth there (degrees). */
	public double targetNorth, targetEast, targetHeight, azimuth;
	/** From the position to the target: along the alignment's direction, to its right, and the distance. */
	public double forward, right, distance;

	public tagStakeResult() {
	}

	public static long getCPtr(tagStakeResult obj) {
		return 0;
	}
}
