package com.bratania.project.data.sql;

import android.database.Cursor;

import static com.bratania.project.data.sql.Point2.find;

/**
 * Column positions of the attribute info table.
 * A column the cursor lacks gets -1.
 */
public class AttributeInfo {
    public int iID = -1,
            iEntityID = -1,
            iName = -1,
            iValue = -1;

    public AttributeInfo(Cursor cursor) {
        this(cursor, 0);
    }

    /** Looks the names up from column start onwards (for joined queries). */
    public AttributeInfo(Cursor cursor, int start) {
        iID = find(cursor, "ID", start);
        iEntityID = find(cursor, "EntityID", start);
        iName = find(cursor, "Name", start);
        iValue = find(cursor, "Value", start);
    }
}
