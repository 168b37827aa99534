package com.bratania.project.data.sql;

import android.database.Cursor;

import com.bratania.cubebasedefs.DbConnection;
import com.bratania.survey.tps.ScanArea;

/** Total station scan areas (table TSScanAreas). */
public final class ScanAreaDao {

    /** The table of the areas (names and angular windows, radians). */
    public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS TSScanAreas (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " Name CHAR NOT NULL DEFAULT '', HzStart DOUBLE, HzEnd DOUBLE, VStart DOUBLE, VEnd DOUBLE, DELETESIGN INTEGER DEFAULT 0)";

    private ScanAreaDao() {
    }

    /**
     * Reads the area of an id into area: its name and, where the table has them, the horizontal
     * and vertical limits (radians: HzStart, HzEnd, VStart, VEnd). False when there is no such area.
     */
    public static boolean loadScanArea(DbConnection db, long id, ScanArea area) {
        if (db == null || area == null) return false;
        Cursor c = db.rawQuery("SELECT * FROM TSScanAreas WHERE ID = ? AND DELETESIGN = 0", new String[]{String.valueOf(id)});
        if (c == null) return false;
        try {
            if (!c.moveToFirst()) return false;
            area.sqlID = id;
            int i = c.getColumnIndex("Name");
            area.Name = i < 0 || c.getString(i) == null ? "" : c.getString(i);
            area.hzStartRad = dbl(c, "HzStart", area.hzStartRad);
            area.hzEndRad = dbl(c, "HzEnd", area.hzEndRad);
            area.vStartRad = dbl(c, "VStart", area.vStartRad);
            area.vEndRad = dbl(c, "VEnd", area.vEndRad);
            return true;
        } finally {
            c.close();
        }
    }

    private static double dbl(Cursor c, String column, double def) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? def : c.getDouble(i);
    }
}
