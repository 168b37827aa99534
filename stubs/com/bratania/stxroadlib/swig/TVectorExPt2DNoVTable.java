// Stands in for the SWIG wrapper of the native road library (stxroadlib, JNI): the point list without
// virtual table, the same list of plane points.
package com.bratania.stxroadlib.swig;

public class TVectorExPt2DNoVTable extends TVectorExPt2D {
	public TVectorExPt2DNoVTable(int capacity) {
		super(capacity);
	}
}
