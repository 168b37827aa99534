// Stands in for the JNI entry points of the native road library (stxroadlib): the setters of
// TDiscretizeParams, which store into the Java object.
package com.bratania.stxroadlib.swig;

public class stxroadlibJNI {
	public static void TDiscretizeParams_arcStepMeters_set(long cPtr, TDiscretizeParams p, double v) { p.arcStepMeters = v; }
	public static void TDiscretizeParams_parabolicStepMeters_set(long cPtr, TDiscretizeParams p, double v) { p.parabolicStepMeters = v; }
	public static void TDiscretizeParams_clothoidStepMeters_set(long cPtr, TDiscretizeParams p, double v) { p.clothoidStepMeters = v; }
	public static void TDiscretizeParams_minArcSteps_set(long cPtr, TDiscretizeParams p, int v) { p.minArcSteps = v; }
	public static void TDiscretizeParams_maxArcSteps_set(long cPtr, TDiscretizeParams p, int v) { p.maxArcSteps = v; }
	public static void TDiscretizeParams_minParabolicSteps_set(long cPtr, TDiscretizeParams p, int v) { p.minParabolicSteps = v; }
	public static void TDiscretizeParams_maxParabolicSteps_set(long cPtr, TDiscretizeParams p, int v) { p.maxParabolicSteps = v; }
	public static void TDiscretizeParams_minClothoidSteps_set(long cPtr, TDiscretizeParams p, int v) { p.minClothoidSteps = v; }
	public static void TDiscretizeParams_maxClothoidSteps_set(long cPtr, TDiscretizeParams p, int v) { p.maxClothoidSteps = v; }
}
