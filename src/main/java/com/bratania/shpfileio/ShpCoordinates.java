package com.bratania.shpfileio;

import shapes.ShapeType;

/**
 * The vertices of one shape to be written by ShpWriter: its shape type and X, Y, Z per vertex
 * (a point has one vertex, a polyline or polygon one part of all its vertices).
 */
public class ShpCoordinates {

	private ShapeType mType;
	private double[] mX = new double[0], mY = new double[0], mZ = new double[0];

	public ShpCoordinates() {
	}

	/** Makes room for count vertices of the type, all 0; false for a negative count or no type. */
	public boolean init(ShapeType type, int count) {
		if (type == null || count < 0) return false;
		mType = type;
		mX = new double[count];
		mY = new double[count];
		mZ = new double[count];
		return true;
	}

	/** Same as init. */
	public boolean allocate(ShapeType type, int count) {
		return init(type, count);
	}

	public void setX(double x, int index) {
		mX[index] = x;
	}

	public void setY(double y, int index) {
		mY[index] = y;
	}

	public void setZ(double z, int index) {
		mZ[index] = z;
	}

	public ShapeType getType() {
		return mType;
	}

	public int getCount() {
		return mX.length;
	}

	public double getX(int index) {
		return mX[index];
	}

	public double getY(int index) {
		return mY[index];
	}

	public double getZ(int index) {
		return mZ[index];
	}
}
