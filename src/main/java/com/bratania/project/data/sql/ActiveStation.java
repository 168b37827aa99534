package com.bratania.project.data.sql;

import android.database.Cursor;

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

    static int find(Cursor cursor, String name, int start) {
        if (start <= 0) return cursor.getColumnIndex(name);
        String[] names = cursor.getColumnNames();
        for (int i = start; i < names.length; i++) {
            if (name.equalsIgnoreCase(names[i])) return i;
        }
        return -1;
    }
}
