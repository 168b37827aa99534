package com.bratania.cube.project_db;

import android.database.Cursor;

import com.bratania.cubebasedefs.DbConnection;
import com.bratania.project.data.ProjectDataSourceDB;
import com.bratania.project.data.sql.GpsRecords;
import com.bratania.project.data.sql.TableCache;
import com.bratania.survey.record.SurveyRecordData;

/**
 * A project database file opened on its own (not the open project), e.g. to read the journal and
 * GNSS records of a fieldbook.
 */
public class ProjectDatabase extends ProjectDataSourceDB {

    public ProjectDatabase() {
    }

    /** Opens the file; false when it cannot be opened. */
    public boolean open(String dbFilePath) {
        return open(dbFilePath, null, 0, 0) == DbConnection.OpenResult.Ok;
    }

    /**
     * The stored GNSS record gpsId (table GPSCoordinate) with its position data and antenna
     * height, or null when there is none.
     */
    public static SurveyRecordData findRecord(DbConnection db, String gpsId) {
        if (db == null || gpsId == null || gpsId.isEmpty()) return null;
        Cursor cursor = db.query("GPSCoordinate", null, "ID = ?", new String[]{gpsId}, null);
        if (cursor == null) return null;
        try {
            if (!cursor.moveToFirst()) return null;
            SurveyRecordData record = new SurveyRecordData();
            record.m_strID = gpsId;
            GpsRecordLoader.readGpsData(cursor, record.m_GPSData);
            GpsRecords f = TableCache.getGps(cursor);
            if (f.iAntennaHeight >= 0) record.m_Antenna.setAntennaHeight(cursor.getDouble(f.iAntennaHeight));
            if (f.iAntenna_AntennaHeight >= 0) record.m_Antenna.setAntennaHeight(cursor.getDouble(f.iAntenna_AntennaHeight));
            if (f.iAntenna_MeasureHeight >= 0) record.m_Antenna.setMeasureHeight(cursor.getDouble(f.iAntenna_MeasureHeight));
            return record;
        } finally {
            cursor.close();
        }
    }
}
