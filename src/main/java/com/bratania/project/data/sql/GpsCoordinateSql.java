package com.bratania.project.data.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.survey.record.SurveyRecord;

/** Changes of the stored GNSS records (table GPSCoordinate, one per record id). */
public final class GpsCoordinateSql {

    public static final String TABLE = "GPSCoordinate";

    private GpsCoordinateSql() {
    }

    /**
     * Stores a new antenna height (m) with how it was measured (height type and mode codes) for
     * the record gpsId; false when no record was changed.
     */
    public static boolean updateAntennaHeight(SqlDatabase db, int heightType, int mode, double height, String gpsId) {
        if (db == null || gpsId == null || !db.tableExists(TABLE)) return false;
        if (!db.columnExists(TABLE, "AntennaHeightType")) db.addColumn(TABLE, "AntennaHeightType", "INTEGER DEFAULT 0");
        if (!db.columnExists(TABLE, "AntennaHeightMode")) db.addColumn(TABLE, "AntennaHeightMode", "INTEGER DEFAULT 0");
        ContentValues v = new ContentValues();
        v.put("AntennaHeight", height);
        v.put("AntennaHeightType", heightType);
        v.put("AntennaHeightMode", mode);
        return db.updateRow(TABLE, v, "ID = ?", new String[]{gpsId}) > 0;
    }

    /** The GNSS record with the id, read into a SurveyRecord; null when there is none. */
    public static SurveyRecord getById(SqlDatabase db, String gpsId) {
        if (db == null || gpsId == null) return null;
        Cursor c = null;
        try {
            c = db.query(TABLE, null, "ID = ?", new String[]{gpsId}, null);
            if (c == null || !c.moveToFirst()) return null;
            SurveyRecord rec = new SurveyRecord();
            rec.initFromCursor(c, TableCache.getGps(c));
            return rec;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (c != null) c.close();
        }
    }
}
