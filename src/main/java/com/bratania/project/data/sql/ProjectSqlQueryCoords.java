package com.bratania.project.data.sql;

import android.database.Cursor;

import com.bratania.cubebasedefs.DbConnection;
import com.pellatec.coordconvert.BLHCoord;

/** The stored WGS84 latitude, longitude and height of a point. */
public final class ProjectSqlQueryCoords {

    private ProjectSqlQueryCoords() {
    }

    /**
     * Reads the geodetic coordinates of the point whose id is key into out; false when there is
     * no such point or a value is not a number.
     */
    public static boolean load(DbConnection db, String key, BLHCoord out) {
        if (db == null || key == null || out == null) return false;
        Cursor c = db.rawQuery("SELECT Latitude, Longitude, Altitude FROM " + PointTable.TableName_Point
                + " WHERE ID = ? AND DeleteSign = 0", new String[]{key});
        if (c == null) return false;
        try {
            if (!c.moveToFirst()) return false;
            if (c.isNull(0) || c.isNull(1) || c.isNull(2)) return false;
            double lat = c.getDouble(0), lon = c.getDouble(1), alt = c.getDouble(2);
            if (Double.isNaN(lat) || Double.isNaN(lon) || Double.isNaN(alt)) return false;
            out.setDLatitude(lat);
            out.setDLongitude(lon);
            out.setDAltitude(alt);
            return true;
        } finally {
            c.close();
        }
    }
}
