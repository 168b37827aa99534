package com.bratania.cubeminicad;

import com.bratania.CAD.PointList;

import java.util.ListIterator;

/** Entity type 1: a single point. */
public class PointEntity extends CadShape {

	public static final int TYPE = 1;

	public PointEntity(final CadDocument owner) {
		super(owner);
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
		return 1;
	}

	@Override
	public int getMinVertexCount() {
		return 1;
	}

	@Override
	public boolean setType(final int newType) {
		return newType == 0;
	}

	@Override
	public String getDefaultName() {
		return "Point";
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

	/** A point has no length. */
	@Override
	public double computeLength() {
		return 0.0;
	}
}
