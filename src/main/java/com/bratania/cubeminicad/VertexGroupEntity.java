package com.bratania.cubeminicad;

import com.bratania.CAD.PointList;

/** Entity type 6: a group of three vertices forming a triangle (3D face). */
public class VertexGroupEntity extends FixedShape implements ChainEntity {

	public static final int TYPE = 6;

	public VertexGroupEntity(final CadDocument owner) {
		super(owner, TYPE, 3, "Triangle");
		mClosed = true;
	}

	@Override
	public PointList getVertexList(final boolean ordered) {
		return copyVertices();
	}

	/** The perimeter of the triangle. */
	@Override
	public double computeLength() {
		final PointList v = getVertexList(true);
		double length = 0.0;
		for (int i = 0; i < v.size(); i++) {
			length += v.get(i).mCoords.distance2D(v.get((i + 1) % v.size()).mCoords);
		}
		return length;
	}
}
