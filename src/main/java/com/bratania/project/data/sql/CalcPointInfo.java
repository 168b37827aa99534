package com.bratania.project.data.sql;

import android.database.Cursor;

import static com.bratania.project.data.sql.Point2.find;

/**
 * Column positions of the calculated point info table.
 * A column the cursor lacks gets -1.
 */
public class CalcPointInfo {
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
        iSourceCount = find(cursor, "SourceCount", start);
        iInfo = find(cursor, "Info", start);
    }
}
