package com.bratania.project.data.sql;

import android.database.Cursor;

import static com.bratania.project.data.sql.Point2.find;

/**
 * Column positions of the EDM settings table.
 * A column the cursor lacks gets -1.
 */
public class EdmSettings {
    public int iID = -1,
            iMode = -1,
            iPrismConst = -1,
            iPPM = -1;

    public EdmSettings(Cursor cursor) {
        this(cursor, 0);
    }

    /** Looks the names up from column start onwards (for joined queries). */
    public EdmSettings(Cursor cursor, int start) {
        iID = find(cursor, "ID", start);
        iMode = find(cursor, "Mode", start);
        iPrismConst = find(cursor, "PrismConst", start);
        iPPM = find(cursor, "PPM", start);
    }
}
