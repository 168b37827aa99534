// Stand-in for the coordconvert JNI library: the quality of a tilt solution.
package com.pellatec.coordconvert;

/**
 * The quality of a pole-tip solution: RMS of the distance residuals (m) and its horizontal and
 * vertical dilution of precision.
 */
public class TiltPoint_State {
	private double mDRMS, mDHDOP, mDVDOP;

	public double getDRMS() { return mDRMS; }
	public void setDRMS(double value) { mDRMS = value; }
	public double getDHDOP() { return mDHDOP; }
	public void setDHDOP(double value) { mDHDOP = value; }
	public double getDVDOP() { return mDVDOP; }
	public void setDVDOP(double value) { mDVDOP = value; }
}
