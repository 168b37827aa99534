package com.bratania.project.data.sql;

import android.content.ContentValues;

import com.bratania.cubebasedefs.DbConnection;

/**
 * Links between points and the calculations that produced or used them (station setups,
 * averaged points): table {@link #TABLE} with the link kind, point id and calculation id.
 */
public final class PointCalcLinkDao {

    public static final String TABLE = "PointCalcLink";
    public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, LinkType INTEGER NOT NULL DEFAULT 0,"
            + " PointID INTEGER NOT NULL, CalcID INTEGER NOT NULL)";

    private PointCalcLinkDao() {
    }

    /** Stores the link; its id, or -1 when it could not be stored. */
    public static long insertLink(DbConnection db, int linkType, long pointId, long calcId) {
        if (db == null || !db.execSQL(SQL_CREATE)) return -1;
        ContentValues v = new ContentValues();
        v.put("LinkType", linkType);
        v.put("PointID", pointId);
        v.put("CalcID", calcId);
        return db.insert(TABLE, v);
    }

    public static long link(DbConnection db, int linkType, long pointId, long calcId) {
        return insertLink(db, linkType, pointId, calcId);
    }
}
