package com.bratania.project.data.sql;

import android.content.ContentValues;

import com.bratania.Fieldbook.SurveyRecord;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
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

    /**
     * Writes the journal entry of a station setup (action type 100 on a known point, 110 a free
     * station) as the fieldbook and the LandXML export read it: the station's point, name,
     * instrument height, grid position (x east, y north) and scale factor; its id, or -1.
     */
    static long journal(int actionType, long pointId, String name, double instrHeight, Point3D stn, double scale) {
        SqlDatabase db = DataManager.getInstance().getDatabase();
        if (db == null) return -1;
        JournalTable.JournalRecord j = new JournalTable.JournalRecord();
        j.ActionClass = SurveyRecord.ACTION_CLASS_TPS;
        j.ActionType = actionType;
        j.MainPointID = (int) pointId;
        j.ParamS1 = name;
        j.ParamF1 = instrHeight;
        j.ParamF2 = stn.getX();
        j.ParamF3 = stn.getY();
        j.ParamF4 = stn.getZ();
        j.ParamF9 = scale;
        JournalTable.ensureTable(db);
        return JournalTable.insert(db, j);
    }
}
