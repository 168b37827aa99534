package com.bratania.stxbasenative.swig;

/**
 * An axis-parallel rectangle of the geometry library with its corner values readable
 * (the extent of a point symbol).
 */
public class Rect2DFieldsNative extends Rect2DNative {

	public Rect2DFieldsNative(double xMin, double yMin, double xMax, double yMax) {
		Set(xMin, yMin, xMax, yMax);
	}

	public double getXMin() { return mXMin; }
	public double getYMin() { return mYMin; }
	public double getXMax() { return mXMax; }
	public double getYMax() { return mYMax; }
}
