package com.bratania.stxtinbuilder.trianglenet.topology;

/** The triangle on the other side of an edge of a triangle; tri is null at the net's border. */
public class Otri {
	public Triangle tri;
}
