// Stands in for the SWIG wrapper of the native road library (stxroadlib, JNI): one vertex of a cross
// section profile: its code, offset (right positive) and elevation.
package com.bratania.stxroadlib.swig;

public class TProfileSectionVertex {
	public long swigCPtr;
	String mCode;
	double mOffset, mElevation;

	TProfileSectionVertex(String code, double offset, double elevation) {
		swigCPtr = Handles.register(this);
		mCode = code == null ? "" : code;
		mOffset = offset;
		mElevation = elevation;
	}

	/** The wrapper of the vertex behind cPtr (owning or not, it is the same object). */
	public TProfileSectionVertex(long cPtr, boolean cMemoryOwn) {
		TProfileSectionVertex v = Handles.get(cPtr, TProfileSectionVertex.class);
		swigCPtr = cPtr;
		mCode = v.mCode;
		mOffset = v.mOffset;
		mElevation = v.mElevation;
	}

	public String getCode() {
		return mCode;
	}

	public double getOffset() {
		return mOffset;
	}

	public double getElevation() {
		return mElevation;
	}
}
