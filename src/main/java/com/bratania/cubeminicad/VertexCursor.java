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

	/** Moves to the vertex at index and returns it (null past the end); next continues after it. */
	public final EntityVertex seek(final int index) {
		while (mIterator.hasPrevious()) {
			mIterator.previous();
		}
		for (int i = 0; i < index && mIterator.hasNext(); i++) {
			mIterator.next();
		}
		return next();
	}

	public final EntityVertex previous() {
		return mIterator.hasPrevious() ? mIterator.previous() : null;
	}
}
