package com.bratania.project.data.sql;

import android.database.Cursor;

/**
 * Column positions of the GPS records table (raw GNSS data of the points).
 * A column the cursor lacks gets -1.
 */
public class GpsRecords {
    public int iID = -1,
            iGPSID = -1,
            iRecordMode = -1,
            iSub_Index = -1,
            iSub_Total = -1,
            iWGS84Latitude = -1,
            iWGS84Longitude = -1,
            iWGS84AltitudeAtAPC = -1,
            iUndulation = -1,
            iAntennaHeight = -1,
            iSolutionType = -1,
            iHRMS = -1,
            iVRMS = -1,
            iPDOP = -1,
            iHDOP = -1,
            iVDOP = -1,
            iSatCount = -1,
            iDiffAge = -1,
            iStartTime = -1,
            iEndTime = -1;

    public GpsRecords(Cursor cursor) {
        this(cursor, 0);
    }

    /** Looks the names up from column start onwards (for joined queries). */
    public GpsRecords(Cursor cursor, int start) {
        iID = find(cursor, "ID", start);
        iGPSID = find(cursor, "GPSID", start);
        iRecordMode = find(cursor, "RecordMode", start);
        iSub_Index = find(cursor, "Sub_Index", start);
        iSub_Total = find(cursor, "Sub_Total", start);
        iWGS84Latitude = find(cursor, "WGS84Latitude", start);
        iWGS84Longitude = find(cursor, "WGS84Longitude", start);
        iWGS84AltitudeAtAPC = find(cursor, "WGS84AltitudeAtAPC", start);
        iUndulation = find(cursor, "Undulation", start);
        iAntennaHeight = find(cursor, "AntennaHeight", start);
        iSolutionType = find(cursor, "SolutionType", start);
        iHRMS = find(cursor, "HRMS", start);
        iVRMS = find(cursor, "VRMS", start);
        iPDOP = find(cursor, "PDOP", start);
        iHDOP = find(cursor, "HDOP", start);
        iVDOP = find(cursor, "VDOP", start);
        iSatCount = find(cursor, "SatCount", start);
        iDiffAge = find(cursor, "DiffAge", start);
        iStartTime = find(cursor, "StartTime", start);
        iEndTime = find(cursor, "EndTime", start);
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
