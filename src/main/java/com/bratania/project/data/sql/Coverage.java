package com.bratania.project.data.sql;

import android.database.Cursor;

import static com.bratania.project.data.sql.Point2.find;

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
}
