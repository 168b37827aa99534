package com.bratania.project.data.sql;

import android.content.ContentValues;

import com.bratania.cubebasedefs.DbConnection;
import com.bratania.project.data.DataManager;
import com.bratania.survey.record.RecordPoint;

/**
 * Where points come from: one row per raw, manual, calculated or sketch record (table
 * {@link #TABLE}), with the kind ("*manual*", "*calculated*", ...) and the point's coordinates at
 * that time. Points are linked to their records with PointCalcLinkDao.
 */
public final class SourceRecordTable {

    public static final String TABLE = "SourceRecords";
    public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, Source CHAR NOT NULL DEFAULT '', Flag1 INTEGER NOT NULL DEFAULT 0,"
            + " Flag2 INTEGER NOT NULL DEFAULT 0, PointID INTEGER NOT NULL DEFAULT -1, PointName CHAR NOT NULL DEFAULT '',"
            + " North DOUBLE, East DOUBLE, Height DOUBLE, Latitude DOUBLE, Longitude DOUBLE, Altitude DOUBLE,"
            + " UTCTime INTEGER NOT NULL DEFAULT 0)";

    private SourceRecordTable() {
    }

    /** As insert for a point record (xyh: x = north, y = east). */
    public static long insert(DbConnection db, String source, boolean flag1, boolean flag2, com.bratania.survey.record.PointRecord p) {
        DbConnection d = db != null ? db : DataManager.getInstance().getDatabase();
        if (d == null || p == null || !d.execSQL(SQL_CREATE)) return -1;
        ContentValues v = new ContentValues();
        v.put("Source", source == null ? "" : source);
        v.put("Flag1", flag1 ? 1 : 0);
        v.put("Flag2", flag2 ? 1 : 0);
        v.put("PointID", p.Lng_m_nID);
        v.put("PointName", p.m_strName == null ? "" : p.m_strName);
        if (p.m_xyh != null) {
            v.put("North", p.m_xyh.getDx());
            v.put("East", p.m_xyh.getDy());
            v.put("Height", p.m_xyh.getDh());
        }
        v.put("Latitude", p.m_BLH_lat);
        v.put("Longitude", p.m_BLH_lon);
        v.put("Altitude", p.m_BLH_alt);
        v.put("UTCTime", System.currentTimeMillis());
        return d.insert(TABLE, v);
    }

    /** Stores a record of the point in db (the open project's when null); its id, or -1. */
    public static long insert(DbConnection db, String source, boolean flag1, boolean flag2, RecordPoint p) {
        DbConnection d = db != null ? db : DataManager.getInstance().getDatabase();
        if (d == null || p == null || !d.execSQL(SQL_CREATE)) return -1;
        ContentValues v = new ContentValues();
        v.put("Source", source == null ? "" : source);
        v.put("Flag1", flag1 ? 1 : 0);
        v.put("Flag2", flag2 ? 1 : 0);
        v.put("PointID", p.Lng_m_nID);
        v.put("PointName", p.m_strName);
        v.put("North", p.m_xyh.getDx_north());
        v.put("East", p.m_xyh.getDy_east());
        v.put("Height", p.m_xyh.getDh_height());
        v.put("Latitude", p.m_BLH_lat);
        v.put("Longitude", p.m_BLH_lon);
        v.put("Altitude", p.m_BLH_alt);
        v.put("UTCTime", System.currentTimeMillis());
        return d.insert(TABLE, v);
    }
}
