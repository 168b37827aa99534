package com.bratania.stxtinbuilder.trianglenet.geometry;

/** A point of the triangulated surface (TIN): x east, y north, z height, and its number in the net. */
public class GeometryPoint {
	public int id;
	public double x;
	public double y;
	public double z;

	public GeometryPoint() {
	}

	public GeometryPoint(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
