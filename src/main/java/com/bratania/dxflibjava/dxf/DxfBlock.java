/*
 * Holds a named block definition whose entities the reader appends in file order through addEntity
 * and that callers later walk with entityIterator.
 */
package com.bratania.dxflibjava.dxf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A block definition of the BLOCKS section and its entities. */
public final class DxfBlock {

	private final String mName;
	private final List<DxfEntity> mEntities = new ArrayList<>();

	public DxfBlock(final String name) {
		mName = name;
	}

	public final String getName() {
		return mName;
	}

	final void addEntity(final DxfEntity entity) {
		mEntities.add(entity);
	}

	public final Iterator<DxfEntity> entityIterator() {
		return mEntities.iterator();
	}
}
