package com.bratania.project.data.sql;

import android.database.Cursor;

import com.bratania.cube.project_db.PointRecord;
import com.bratania.cubebasedefs.DbConnection;

import java.util.List;

/** Point queries whose condition the caller gives as SQL (the Point table is aliased P). */
public final class SqlHelper {

    private SqlHelper() {
    }

    /**
     * Adds the points (not deleted) that meet the condition (" and P.ID = 12;", may be null or
     * empty) to out; false when the query could not run.
     */
    public static boolean queryPoints(DbConnection db, Object unused, String condition, List<PointRecord> out) {
        if (db == null || out == null) return false;
        String c = condition == null ? "" : condition.trim();
        while (c.endsWith(";")) c = c.substring(0, c.length() - 1).trim();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT P.* FROM " + PointTable.TableName_Point + " P WHERE P.DeleteSign = 0 " + c + " ORDER BY P.ID", null);
        } catch (RuntimeException e) {
            return false;
        }
        if (cursor == null) return false;
        try {
            Point2 col = new Point2(cursor);
            while (cursor.moveToNext()) {
                PointRecord r = new PointRecord();
                r.ptOrigin = PointRecord.PointOrigin.poPointTable;
                r.id = cursor.getInt(col.iID);
                r.layerID = col.iLayerID < 0 ? 0 : cursor.getLong(col.iLayerID);
                r.strName = str(cursor, col.iNAME);
                r.strCodeID = str(cursor, col.iCODE);
                r.strCodeName = str(cursor, col.iCodeName);
                r.east = cursor.getDouble(col.iEast);
                r.north = cursor.getDouble(col.iNorth);
                r.elev = cursor.getDouble(col.iHeight);
                out.add(r);
            }
        } finally {
            cursor.close();
        }
        return true;
    }

    private static String str(Cursor c, int i) {
        if (i < 0) return "";
        String s = c.getString(i);
        return s == null ? "" : s;
    }
}
