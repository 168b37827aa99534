package com.bratania.CAD;

import com.bratania.cubeminicad.EntityItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Selected CAD entities, each once, in picking order. */
public class EntitiesSelection implements Iterable<EntityItem> {

	private final List<EntityItem> mEntities = new ArrayList<>();
	private List<EntityItem> mSaved;

	public final synchronized boolean containsEntity(final EntityItem entity) {
		return mEntities.contains(entity);
	}

	/** Adds the entity unless it is null or already in. */
	public final synchronized boolean addEntity(final EntityItem entity) {
		if ((entity == null) || mEntities.contains(entity)) {
			return false;
		}
		return mEntities.add(entity);
	}

	public final synchronized boolean removeEntity(final EntityItem entity) {
		return mEntities.remove(entity);
	}

	public final synchronized void addAllEntities(final EntitiesSelection other) {
		for (final EntityItem entity : other) {
			addEntity(entity);
		}
	}

	/** Remembers the current selection, for restoreState. */
	public final synchronized void saveState() {
		mSaved = new ArrayList<>(mEntities);
	}

	/** Goes back to the selection saveState remembered (nothing when none was saved). */
	public final synchronized void restoreState() {
		if (mSaved != null) {
			mEntities.clear();
			mEntities.addAll(mSaved);
			mSaved = null;
		}
	}

	public final synchronized void clear() {
		mEntities.clear();
	}

	public final synchronized boolean isEmpty() {
		return mEntities.isEmpty();
	}

	public final synchronized int size() {
		return mEntities.size();
	}

	@Override
	public final synchronized Iterator<EntityItem> iterator() {
		return new ArrayList<>(mEntities).iterator();
	}
}
