// Stands in for the SWIG wrapper of the native road library (stxroadlib, JNI): a plane rectangle
// (x east, y north).
package com.bratania.stxroadlib.swig;

public class T_CRECT2D {
	public long swigCPtr;
	double xMin, yMin, xMax, yMax;

	public T_CRECT2D() {
		swigCPtr = Handles.next();
	}

	/** Whether p lies in the rectangle grown by margin on each side. */
	public boolean containsPoint(T_CPOINT2D p, double margin) {
		return p.x >= xMin - margin && p.x <= xMax + margin && p.y >= yMin - margin && p.y <= yMax + margin;
	}

	boolean inside(double x, double y) {
		return containsPoint(pt(x, y), 0.0);
	}

	private static T_CPOINT2D pt(double x, double y) {
		T_CPOINT2D p = new T_CPOINT2D();
		p.set(x, y);
		return p;
	}
}
