package com.bratania.cubeminicad;

import com.bratania.CAD.PointList;

import java.util.ListIterator;

/** A drawn CAD entity (polyline, circle, arc, triangle) with a fixed most number of vertices. */
public abstract class CadShape extends CadEntity {

	protected CadShape(final CadDocument owner) {
		super(owner);
	}

	/** The most vertices the entity takes (its vertex limit). */
	public final int getMaxVertexCount() {
		return getVertexLimit();
	}

	/** The shape kind as the DXF import sets it: 0 open, 1 closed (the subtype; 1 also closes it). */
	public final void setShapeType(final int shapeType) {
		setType(shapeType);
		if (shapeType == 1) {
			setClosed(true);
		}
	}

	/** A copy of the vertex list, in ordering order. */
	protected final PointList copyVertices() {
		final PointList list = new PointList();
		final ListIterator<EntityVertex> it = mVertices.listIterator(true);
		while (it.hasNext()) {
			list.add(it.next());
		}
		return list;
	}
}
