// Stand-in for the coordconvert JNI library (control point / localisation calculation).
package com.pellatec.coordconvert;

/**
 * Options of a localisation calculation.
 */
public class CoordinateSystem_ConvertCalculateParameter {
	private boolean mFixScale;
	private int mHeightFitMode = -1;

	/** True to keep the scale of the plane fit at 1 (shift and rotation only). */
	public boolean getBFixScale() { return mFixScale; }
	public void setBFixScale(boolean value) { mFixScale = value; }

	/**
	 * Height fit: 0 constant, 1 plane, 2 quadratic surface, -1 (default) chosen by the number of
	 * height points (1-2 constant, 3-5 plane, 6 or more quadratic).
	 */
	public int getNHeightFitMode() { return mHeightFitMode; }
	public void setNHeightFitMode(int value) { mHeightFitMode = value; }

	void copyFrom(CoordinateSystem_ConvertCalculateParameter o) {
		mFixScale = o.mFixScale;
		mHeightFitMode = o.mHeightFitMode;
	}
}
