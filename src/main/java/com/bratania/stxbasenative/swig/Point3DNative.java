package com.bratania.stxbasenative.swig;

import com.bratania.cubebasedefs.Point3D;

/**
 * Point of the geometry library: x east, y north, z height; the app's {@link Point3D} with the
 * library's name.
 */
public class Point3DNative extends Point3D {
	public Point3DNative() {
	}

	public Point3DNative(double x, double y, double z) {
		super(x, y, z);
	}
}
