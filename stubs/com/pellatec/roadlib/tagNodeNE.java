// Stand-in for the road library (roadlib JNI): struct tagNodeNE.
package com.pellatec.roadlib;

/**
 * A point of a node list: plane coordinates, with the mileage and offset it was made for. A
 * wrapper made from a vector's handle shares that element's values.
 */
public class tagNodeNE {
	/** north, east, mileage, offset */
	final double[] v;
	private final long swigCPtr;

	public tagNodeNE() {
		v = new double[4];
		swigCPtr = 0;
	}

	public tagNodeNE(long cPtr, boolean cMemoryOwn) {
		v = NativeObjects.get(cPtr, double[].class);
		swigCPtr = cPtr;
	}

	public static long getCPtr(tagNodeNE obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public double getNorth() { return v[0]; }
	public double getEast() { return v[1]; }
	public double getMileage() { return v[2]; }
	public double getOffset() { return v[3]; }
	public void setNorth(double value) { v[0] = value; }
	public void setEast(double value) { v[1] = value; }
	public void setMileage(double value) { v[2] = value; }
	public void setOffset(double value) { v[3] = value; }
}
