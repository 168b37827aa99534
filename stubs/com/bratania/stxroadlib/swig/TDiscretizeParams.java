// Stands in for the SWIG wrapper of the native road library (stxroadlib, JNI): how finely the
// curves of an alignment are split into segments for drawing.
package com.bratania.stxroadlib.swig;

public class TDiscretizeParams {
	public long swigCPtr;
	public double arcStepMeters;
	public double parabolicStepMeters;
	public double clothoidStepMeters;
	public int minArcSteps, maxArcSteps;
	public int minParabolicSteps, maxParabolicSteps;
	public int minClothoidSteps, maxClothoidSteps;
}
