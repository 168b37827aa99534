package com.bratania.project.data.sql;

import android.database.Cursor;

import static com.bratania.project.data.sql.Point2.find;

/**
 * Column positions of the calculated point info table.
 * A column the cursor lacks gets -1.
 */
public class CalcPointInfo {
    /** The table of the calculated points' info: per point its calculation mode and parameters. */
    public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS CalcPtInfo (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " PointID INTEGER NOT NULL DEFAULT 0, CalcMode INTEGER NOT NULL DEFAULT 0,"
            + " ParamS1 CHAR DEFAULT '', ParamS2 CHAR DEFAULT '', ParamS3 CHAR DEFAULT '', ParamS4 CHAR DEFAULT '',"
            + " ParamS5 CHAR DEFAULT '', ParamS6 CHAR DEFAULT '', ParamF1 DOUBLE DEFAULT 0, ParamF2 DOUBLE DEFAULT 0,"
            + " ParamF3 DOUBLE DEFAULT 0, ParamF4 DOUBLE DEFAULT 0, ParamF5 DOUBLE DEFAULT 0, ParamF6 DOUBLE DEFAULT 0,"
            + " ParamF7 DOUBLE DEFAULT 0, ParamF8 DOUBLE DEFAULT 0, ParamF9 DOUBLE DEFAULT 0, ParamF10 DOUBLE DEFAULT 0,"
            + " ParamI1 INTEGER DEFAULT 0, ParamI2 INTEGER DEFAULT 0, ParamI3 INTEGER DEFAULT 0, ParamI4 INTEGER DEFAULT 0,"
            + " ParamI5 INTEGER DEFAULT 0, ParamI6 INTEGER DEFAULT 0)";

    public int iID = -1,
            iPointID = -1,
            iCalcMode = -1,
            iSourceCount = -1,
            iInfo = -1;

    public CalcPointInfo(Cursor cursor) {
        this(cursor, 0);
    }

    /** Looks the names up from column start onwards (for joined queries). */
    public CalcPointInfo(Cursor cursor, int start) {
        iID = find(cursor, "ID", start);
        iPointID = find(cursor, "PointID", start);
        iCalcMode = find(cursor, "CalcMode", start);
        // The table keeps the number of source points in ParamI1 (ToolsAveragedPoint writes it there).
        iSourceCount = find(cursor, "ParamI1", start);
        iInfo = find(cursor, "Info", start);
    }

    /** One row of the calculated point info: the point, how it was calculated, from how many sources. */
    public static final class Entry {
        public long id;
        public long pointId;
        public int calcMode;
        public int sourceCount;
        public String info = "";
    }

    /** The row at the cursor's position. */
    public Entry readEntry(Cursor cursor) {
        Entry e = new Entry();
        if (iID >= 0) e.id = cursor.getLong(iID);
        if (iPointID >= 0) e.pointId = cursor.getLong(iPointID);
        if (iCalcMode >= 0) e.calcMode = cursor.getInt(iCalcMode);
        if (iSourceCount >= 0) e.sourceCount = cursor.getInt(iSourceCount);
        if (iInfo >= 0) e.info = cursor.getString(iInfo);
        return e;
    }
}
