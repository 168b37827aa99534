package com.bratania.cubeminicad;

import com.bratania.CAD.PointList;

/** Entity type 1: a single point. */
public class PointEntity extends FixedShape {

	public static final int TYPE = 1;

	public PointEntity(final CadDocument owner) {
		super(owner, TYPE, 1, "Point");
	}

	@Override
	public PointList getVertexList(final boolean ordered) {
		return copyVertices();
	}

	/** A point has no length. */
	@Override
	public double computeLength() {
		return 0.0;
	}
}
