package com.bratania.cubeminicad;

import com.bratania.CAD.PointList;

import java.util.ListIterator;

/** Entity type 6: a group of three vertices forming a triangle (3D face). */
public class VertexGroupEntity extends CadShape {

	public static final int TYPE = 6;

	public VertexGroupEntity(final CadDocument owner) {
		super(owner);
		mClosed = true;
	}

	@Override
	public int getEntityType() {
		return TYPE;
	}

	@Override
	public int getSubType() {
		return 0;
	}

	@Override
	public int getTypeCode() {
		return TYPE * 100;
	}

	@Override
	public int getVertexLimit() {
		return 3;
	}

	@Override
	public int getMinVertexCount() {
		return 3;
	}

	@Override
	public boolean setType(final int newType) {
		return newType == 0;
	}

	@Override
	public String getDefaultName() {
		return "Triangle";
	}

	@Override
	public PointList getVertexList(final boolean ordered) {
		final PointList list = new PointList();
		final ListIterator<EntityVertex> it = mVertices.listIterator(true);
		while (it.hasNext()) {
			list.add(it.next());
		}
		return list;
	}

	/** The perimeter of the triangle. */
	@Override
	public double computeLength() {
		final PointList v = getVertexList(true);
		double length = 0.0;
		for (int i = 0; i < v.size(); i++) {
			length += PolylineEntity.distance2D(v.get(i).mCoords, v.get((i + 1) % v.size()).mCoords);
		}
		return length;
	}
}
