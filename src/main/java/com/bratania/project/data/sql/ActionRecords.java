package com.bratania.project.data.sql;

import android.database.Cursor;

import static com.bratania.project.data.sql.Point2.find;

/**
 * Column positions of the action records table.
 * A column the cursor lacks gets -1.
 */
public class ActionRecords {
    public int iID = -1,
            iActionClass = -1,
            iActionType = -1,
            iActionDescr = -1;

    public ActionRecords(Cursor cursor) {
        this(cursor, 0);
    }

    /** Looks the names up from column start onwards (for joined queries). */
    public ActionRecords(Cursor cursor, int start) {
        iID = find(cursor, "ID", start);
        iActionClass = find(cursor, "ActionClass", start);
        iActionType = find(cursor, "ActionType", start);
        iActionDescr = find(cursor, "ActionDescr", start);
    }
}
