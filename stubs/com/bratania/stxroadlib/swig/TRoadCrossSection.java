// Stands in for the SWIG wrapper of the native road library (stxroadlib, JNI): one cross section of
// a road alignment, known here by its chainage.
package com.bratania.stxroadlib.swig;

public class TRoadCrossSection {
	public long swigCPtr;
	private double mChainage;

	public TRoadCrossSection() {
	}

	public TRoadCrossSection(double chainage) {
		mChainage = chainage;
	}

	/** Chainage of the section, metres. */
	public double d() {
		return mChainage;
	}
}
