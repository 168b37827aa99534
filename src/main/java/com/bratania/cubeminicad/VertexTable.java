package com.bratania.cubeminicad;

import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;

/**
 * The vertices of a drawing (table {@link EntityVertex#TABLE}), read for counts and for the
 * survey points they use. Deleted vertices are not counted.
 */
public final class VertexTable {
	private final SqlDatabase mDb;

	public VertexTable(SqlDatabase db) {
		mDb = db;
	}

	/** The number of vertices; 0 without a database. */
	public long count() {
		return countWhere("Deleted=0", null);
	}

	/** True when a vertex uses the survey point. */
	public boolean isPointUsed(long pointId) {
		return countWhere("Deleted=0 and PointID=?", new String[] { String.valueOf(pointId) }) > 0;
	}

	private long countWhere(String where, String[] args) {
		if (mDb == null || !mDb.isOpen())
			return 0;
		Cursor cu = mDb.query(EntityVertex.TABLE, new String[] { "ID" }, where, args, null);
		if (cu == null)
			return 0;
		try {
			return cu.getCount();
		} finally {
			cu.close();
		}
	}
}
