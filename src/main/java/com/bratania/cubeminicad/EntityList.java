package com.bratania.cubeminicad;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The entities of a CAD document, in creation order. Locks use the document's lock. */
public final class EntityList extends CadEntityStore implements Iterable<CadEntity> {

	private final CadDocument mCAD;
	private final List<CadEntity> mList = new ArrayList<>();

	public EntityList(final CadDocument cad) {
		mCAD = cad;
	}

	public final synchronized int getCount() {
		return mList.size();
	}

	public final synchronized CadEntity get(final int index) {
		return mList.get(index);
	}

	public final synchronized void add(final CadEntity entity) {
		if ((entity != null) && !mList.contains(entity)) {
			mList.add(entity);
		}
	}

	public final synchronized boolean remove(final CadEntity entity) {
		return mList.remove(entity);
	}

	public final synchronized void clear() {
		mList.clear();
	}

	/** A copy of the list, safe to walk while the document changes. */
	public final synchronized List<CadEntity> snapshot() {
		return new ArrayList<>(mList);
	}

	@Override
	public final Iterator<CadEntity> iterator() {
		return snapshot().iterator();
	}

	@Override
	public final EntityIterator<CadEntity> getEntities(final boolean forward) {
		return entities(forward);
	}

	public final EntityIterator<CadEntity> entities(final boolean forward) {
		return new EntityIterator<>(snapshot(), forward);
	}

	public final synchronized int getSelectedCount() {
		int n = 0;
		for (final CadEntity entity : mList) {
			if (entity.isSelected()) {
				n++;
			}
		}
		return n;
	}

	/** Deletes the selected entities from the document. progress is the caller's task. */
	public final void deleteSelected(final Object progress) {
		for (final CadEntity entity : snapshot()) {
			if (entity.isSelected() && (mCAD != null)) {
				mCAD.deleteEntity(entity, true);
			}
		}
	}

	/** Selects every entity. progress is the caller's task. */
	public final void selectAll(final Object progress) {
		for (final CadEntity entity : snapshot()) {
			entity.setSelected(true);
		}
	}

	/** Clears the selection of every entity. progress is the caller's task. */
	public final void selectNone(final Object progress) {
		for (final CadEntity entity : snapshot()) {
			entity.setSelected(false);
		}
	}

	/** Selects the entities not selected and clears the others. progress is the caller's task. */
	public final void invertSelection(final Object progress) {
		for (final CadEntity entity : snapshot()) {
			entity.setSelected(!entity.isSelected());
		}
	}

	/** Deletes every entity of the document. progress is the caller's task. */
	public final void deleteAll(final Object progress) {
		for (final CadEntity entity : snapshot()) {
			if (mCAD != null) {
				mCAD.deleteEntity(entity, true);
			}
		}
	}

	public final void lockForReading(final String owner) {
		if (mCAD != null) {
			mCAD.LockForReading(owner);
		}
	}

	public final void unlockForReading(final String owner) {
		if (mCAD != null) {
			mCAD.UnlockForReading(owner);
		}
	}

	public final void lockForWriting(final String owner) {
		if (mCAD != null) {
			mCAD.LockForWriting(owner);
		}
	}

	public final void unlockForWriting(final String owner) {
		if (mCAD != null) {
			mCAD.UnlockForWriting(owner);
		}
	}
}
