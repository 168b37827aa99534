// Stands in for the SWIG wrapper of the native road library (stxroadlib, JNI): a growing list of
// plane points (x east, y north).
package com.bratania.stxroadlib.swig;

public class TVectorExPt2D {
	public long swigCPtr;
	double[] xy;
	int size;

	public TVectorExPt2D() {
		this(64);
	}

	TVectorExPt2D(int capacity) {
		swigCPtr = Handles.next();
		xy = new double[Math.max(2, capacity * 2)];
	}

	void add(double x, double y) {
		if (size * 2 + 2 > xy.length)
			xy = java.util.Arrays.copyOf(xy, xy.length * 2);
		xy[size * 2] = x;
		xy[size * 2 + 1] = y;
		size++;
	}

	void clear() {
		size = 0;
	}

	/** Copies the point at index into out. */
	public void getAt(int index, T_CPOINT2D out) {
		out.set(xy[index * 2], xy[index * 2 + 1]);
	}
}
