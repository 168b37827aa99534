package com.bratania.stxtinbuilder.trianglenet.geometry;

/**
 * A vertex of the triangulated surface (TIN): x east, y north, z height.
 */
public class Vertex {
	public double x;
	public double y;
	public double z;

	public Vertex() {
	}

	public Vertex(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
