package com.bratania.project.data.sql;

import android.database.Cursor;

import static com.bratania.project.data.sql.Point2.find;

/**
 * Column positions of the total station scan area vertices table.
 * A column the cursor lacks gets -1.
 */
public class TsScanAreaVertices {
    public int iID = -1,
            iAreaID = -1,
            iVertexIndex = -1,
            iX = -1,
            iY = -1,
            iZ = -1;

    public TsScanAreaVertices(Cursor cursor) {
        this(cursor, 0);
    }

    /** Looks the names up from column start onwards (for joined queries). */
    public TsScanAreaVertices(Cursor cursor, int start) {
        iID = find(cursor, "ID", start);
        iAreaID = find(cursor, "AreaID", start);
        iVertexIndex = find(cursor, "VertexIndex", start);
        iX = find(cursor, "X", start);
        iY = find(cursor, "Y", start);
        iZ = find(cursor, "Z", start);
    }
}
