package com.bratania.project.data.sql;

import android.database.Cursor;

/**
 * Column positions of the covariance table (see CovarianceTable).
 * A column the cursor lacks gets -1.
 */
public class Coverage {
    public int iID = -1,
            iCovxx = -1,
            iCovxy = -1,
            iCovxz = -1,
            iCovyx = -1,
            iCovyy = -1,
            iCovyz = -1,
            iCovzx = -1,
            iCovzy = -1,
            iCovzz = -1;

    public Coverage(Cursor cursor) {
        this(cursor, 0);
    }

    /** Looks the names up from column start onwards (for joined queries). */
    public Coverage(Cursor cursor, int start) {
        iID = find(cursor, "ID", start);
        iCovxx = find(cursor, "Covxx", start);
        iCovxy = find(cursor, "Covxy", start);
        iCovxz = find(cursor, "Covxz", start);
        iCovyx = find(cursor, "Covyx", start);
        iCovyy = find(cursor, "Covyy", start);
        iCovyz = find(cursor, "Covyz", start);
        iCovzx = find(cursor, "Covzx", start);
        iCovzy = find(cursor, "Covzy", start);
        iCovzz = find(cursor, "Covzz", start);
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
