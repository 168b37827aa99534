/*
 * Walks a list by index from either end, one item per next call, and reset moves the cursor back
 * to the starting end.
 */
package com.bratania.cubeminicad;

import java.util.Iterator;
import java.util.List;

/** Iterates a fixed list of entities forwards or backwards; reset starts over. */
public final class EntityIterator<T extends BaseEntity> implements Iterator<T> {

	private final List<T> mItems;
	private final boolean mForward;
	private int mPos;

	public EntityIterator(final List<T> items, final boolean forward) {
		mItems = items;
		mForward = forward;
		reset();
	}

	public final void reset() {
		// Going backwards starts at the last index, so an empty list gives -1 and hasNext is false
		// at once.
		mPos = mForward ? 0 : mItems.size() - 1;
	}

	@Override
	public final boolean hasNext() {
		return mForward ? (mPos < mItems.size()) : (mPos >= 0);
	}

	@Override
	public final T next() {
		// Past the end it returns null instead of throwing.
		if (!hasNext()) {
			return null;
		}
		final T item = mItems.get(mPos);
		mPos += mForward ? 1 : -1;
		return item;
	}
}
