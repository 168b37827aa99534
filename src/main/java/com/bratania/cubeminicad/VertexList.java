package com.bratania.cubeminicad;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/** The vertices of one entity, kept sorted by ordering. Edits hold the document's write lock. */
public final class VertexList {

	public final CadDocument mCAD;
	public final CadEntity mEntity;
	public final List<EntityVertex> mSyncTable = Collections.synchronizedList(new ArrayList<EntityVertex>());

	public VertexList(final CadDocument cad, final CadEntity entity) {
		mCAD = cad;
		mEntity = entity;
	}

	public final void beginEdit(final String lockName) {
		if (mCAD != null) {
			mCAD.LockForWriting(lockName);
		}
	}

	public final void endEdit(final String lockName) {
		if (mCAD != null) {
			mCAD.UnlockForWriting(lockName);
		}
	}

	public final int getCount() {
		return mSyncTable.size();
	}

	/** A new, not yet added vertex of the entity using the given symbol. */
	public final EntityVertex createVertex(final int symbolIndex) {
		final EntityVertex vertex = new EntityVertex(mEntity);
		vertex.mSymbolID = symbolIndex;
		return vertex;
	}

	/** Iterator placed before the first vertex (fromStart) or after the last one. */
	public final ListIterator<EntityVertex> listIterator(final boolean fromStart) {
		return mSyncTable.listIterator(fromStart ? 0 : mSyncTable.size());
	}

	/** Marks the vertex deleted in the table and drops it from the list. */
	public final boolean remove(final EntityVertex vertex) {
		if (vertex == null) {
			return false;
		}
		final boolean removed = mSyncTable.remove(vertex);
		if (removed) {
			if (vertex.mID >= 0) {
				vertex.mDeleted = true;
				vertex.commit(true);
			}
			if (mCAD != null) {
				mEntity.onVertexEvent(mCAD.mCADStatus, VertexEvent.VertexRemoved, vertex);
			}
		}
		return removed;
	}

	public final void sort() {
		synchronized (mSyncTable) {
			Collections.sort(mSyncTable, (a, b) -> Integer.compare(a.mOrdering, b.mOrdering));
		}
	}

	/** Builds a vertex from the current row of a CADEntityVertices query. */
	public final EntityVertex readVertex(final Cursor cursor) {
		final EntityVertex vertex = new EntityVertex(mEntity);
		vertex.mID = cursor.getInt(cursor.getColumnIndexOrThrow("ID"));
		vertex.mLng_PointIDInPointTable = cursor.getLong(cursor.getColumnIndexOrThrow("PointID"));
		vertex.mVtxType = cursor.getInt(cursor.getColumnIndexOrThrow("VtxType"));
		vertex.mCoords.setX(cursor.getDouble(cursor.getColumnIndexOrThrow("Easting")));
		vertex.mCoords.setY(cursor.getDouble(cursor.getColumnIndexOrThrow("Northing")));
		vertex.mCoords.setZ(cursor.getDouble(cursor.getColumnIndexOrThrow("Elevation")));
		vertex.mOrdering = cursor.getInt(cursor.getColumnIndexOrThrow("Ordering"));
		vertex.mSymbolID = cursor.getInt(cursor.getColumnIndexOrThrow("SymbolID"));
		final int flags = cursor.getColumnIndex("Flags");
		if (flags >= 0) {
			vertex.mFlags = cursor.getInt(flags);
		}
		return vertex;
	}
}
