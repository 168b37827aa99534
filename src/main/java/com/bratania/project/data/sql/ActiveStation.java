package com.bratania.project.data.sql;

import android.database.Cursor;

import static com.bratania.project.data.sql.Point2.find;

/**
 * Column positions of the active station table.
 * A column the cursor lacks gets -1.
 */
public class ActiveStation {
    public int iID = -1,
            iStnPtID = -1,
            iStnName = -1,
            iStnHeight = -1;

    public ActiveStation(Cursor cursor) {
        this(cursor, 0);
    }

    /** Looks the names up from column start onwards (for joined queries). */
    public ActiveStation(Cursor cursor, int start) {
        iID = find(cursor, "ID", start);
        iStnPtID = find(cursor, "StnPtID", start);
        iStnName = find(cursor, "StnName", start);
        iStnHeight = find(cursor, "StnHeight", start);
    }
}
