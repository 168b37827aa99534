package com.bratania.project.data.sql;

import android.content.ContentValues;

import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.project.data.DataManager;

/** Coordinate records of points (a station's known coordinates), in SourceRecordTable. */
public final class PointSqlUtil {

    private PointSqlUtil() {
    }

    /** Stores the coordinates (x = east, y = north) as a record of the point; its id, or -1. */
    public static long saveCoords(long pointId, Point3D coords) {
        DbConnection db = DataManager.getInstance().getDatabase();
        if (db == null || coords == null || !db.execSQL(SourceRecordTable.SQL_CREATE)) return -1;
        ContentValues v = new ContentValues();
        v.put("Source", "*coords*");
        v.put("PointID", pointId);
        v.put("East", coords.getX());
        v.put("North", coords.getY());
        v.put("Height", coords.getZ());
        v.put("UTCTime", System.currentTimeMillis());
        return db.insert(SourceRecordTable.TABLE, v);
    }
}
