package com.bratania.project.data.sql;

import android.content.ContentValues;

import com.bratania.cubebasedefs.DbConnection;
import com.bratania.project.data.DataManager;

/**
 * Total station setups and the known points they used: table {@link #TABLE}, one row per
 * station (kind FREESTN or STNONPT) or reference point (REFPT) with the values of the setup.
 */
public final class StationTable {

    public static final String TABLE = "TSStationSetups";
    public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, Kind CHAR NOT NULL DEFAULT '', PointID INTEGER NOT NULL DEFAULT -1,"
            + " Name CHAR NOT NULL DEFAULT '', InstrHeight DOUBLE, ScaleFactor DOUBLE, X DOUBLE, Y DOUBLE, Z DOUBLE,"
            + " HaRad DOUBLE, ZenRad DOUBLE, SlopeDist DOUBLE, TargetHeight DOUBLE, JournalID INTEGER NOT NULL DEFAULT -1,"
            + " RefPointID INTEGER NOT NULL DEFAULT -1, AzimuthRad DOUBLE, UTCTime INTEGER NOT NULL DEFAULT 0)";

    private StationTable() {
    }

    static DbConnection db() {
        DbConnection db = DataManager.getInstance().getDatabase();
        return db != null && db.execSQL(SQL_CREATE) ? db : null;
    }

    /** Inserts a row; its id, or -1. */
    static long insert(ContentValues v) {
        DbConnection db = db();
        if (db == null) return -1;
        v.put("UTCTime", System.currentTimeMillis());
        return db.insert(TABLE, v);
    }

    /** Replaces the values of the newest row of the kind for the point; false when there is none. */
    static boolean updateLatest(String kind, long pointId, ContentValues v) {
        DbConnection db = db();
        if (db == null) return false;
        v.put("UTCTime", System.currentTimeMillis());
        return db.updateRow(TABLE, v, "ID = (SELECT MAX(ID) FROM " + TABLE + " WHERE Kind = ? AND PointID = ?)",
                new String[]{kind, String.valueOf(pointId)}) > 0;
    }
}
