// Stands in for the SWIG wrapper of the native road library (stxroadlib, JNI): a plane point (x east,
// y north).
package com.bratania.stxroadlib.swig;

public class T_CPOINT2D {
	public long swigCPtr;
	double x, y;

	public T_CPOINT2D() {
		swigCPtr = Handles.next();
	}

	public static long getCPtr(T_CPOINT2D p) {
		return p == null ? 0L : p.swigCPtr;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setX(double v) {
		x = v;
	}

	public void setY(double v) {
		y = v;
	}

	void set(double east, double north) {
		x = east;
		y = north;
	}
}
