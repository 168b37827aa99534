package com.bratania.cubeminicad;

import java.util.ListIterator;

/** Walks an entity's vertices forwards or backwards; next/previous give null at the ends. */
public final class VertexCursor {

	private final ListIterator<EntityVertex> mIterator;

	public VertexCursor(final CadEntity entity, final boolean fromStart) {
		mIterator = entity.mVertices.listIterator(fromStart);
	}

	public final boolean hasNext() {
		return mIterator.hasNext();
	}

	public final boolean hasPrevious() {
		return mIterator.hasPrevious();
	}

	public final EntityVertex next() {
		return mIterator.hasNext() ? mIterator.next() : null;
	}

	public final EntityVertex previous() {
		return mIterator.hasPrevious() ? mIterator.previous() : null;
	}
}
