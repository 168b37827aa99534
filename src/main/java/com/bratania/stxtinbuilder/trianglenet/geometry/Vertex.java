package com.bratania.stxtinbuilder.trianglenet.geometry;

/**
 * A vertex of the triangulated surface (TIN): x east, y north, z height.
 */
public class Vertex extends GeometryPoint {

	public Vertex() {
	}

	public Vertex(double x, double y, double z) {
		super(x, y, z);
	}
}
