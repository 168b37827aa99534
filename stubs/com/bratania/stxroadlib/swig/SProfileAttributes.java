// Stands in for the SWIG wrapper of the native road library (stxroadlib, JNI): the drawing attributes
// of a cross-section profile (its colour index).
package com.bratania.stxroadlib.swig;

public class SProfileAttributes {
	public long swigCPtr;
	int mColorIndex;

	public SProfileAttributes() {
		swigCPtr = Handles.next();
	}

	public void reset() {
		mColorIndex = 0;
	}
}
