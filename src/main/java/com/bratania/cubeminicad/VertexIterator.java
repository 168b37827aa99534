package com.bratania.cubeminicad;

import java.util.Iterator;

/** Iterates the vertices of an entity, from the first (forward) or from the last. */
public final class VertexIterator implements Iterator<EntityVertex> {

	private final CadEntity mEntity;
	private final VertexCursor mCursor;
	private final boolean mForward;

	public VertexIterator(final CadEntity entity, final boolean forward) {
		mEntity = entity;
		mForward = forward;
		mCursor = new VertexCursor(entity, forward);
	}

	/** The vertex at the index of the entity's ordered list, or null out of range. */
	public final EntityVertex get(final int index) {
		final java.util.List<EntityVertex> list = mEntity.mVertices.mSyncTable;
		synchronized (list) {
			return ((index >= 0) && (index < list.size())) ? list.get(index) : null;
		}
	}

	public final int count() {
		return mEntity.getVertexCount();
	}

	@Override
	public final boolean hasNext() {
		return mForward ? mCursor.hasNext() : mCursor.hasPrevious();
	}

	@Override
	public final EntityVertex next() {
		return mForward ? mCursor.next() : mCursor.previous();
	}
}
