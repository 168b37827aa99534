package com.bratania.project.data.sql;

import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.MiniCadDatabase;

/**
 * Links a project point to the record it came from (kind 0: a point imported from a JobXML file);
 * the links are kept in PointCalcLinkDao's table.
 */
public final class PointIdTable {

	private PointIdTable() {
	}

	/** Stores the link; its id, or -1. */
	public static long addMapping(MiniCadDatabase db, int kind, long pointId, long refId) {
		if (!(db instanceof DbConnection)) {
			return -1;
		}
		return PointCalcLinkDao.insertLink((DbConnection) db, kind, pointId, refId);
	}
}
