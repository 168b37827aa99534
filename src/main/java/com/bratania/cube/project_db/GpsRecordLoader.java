package com.bratania.cube.project_db;

import android.database.Cursor;

import com.bratania.base.UnitUtils;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.device.geoparse.GpsFixStatus;
import com.bratania.project.data.sql.GpsRecords;
import com.bratania.project.data.sql.TableCache;
import com.bratania.survey.record.GpsPosData;
import com.bratania.survey.record.GpsRecord;

/**
 * Loads a stored GNSS observation (table GPSCoordinate, keyed by the point's GPSID) back into a
 * GpsRecord, for exporters that write the record's quality figures, and for the fieldbook (with
 * the base it was corrected from).
 */
public final class GpsRecordLoader {

    private GpsRecordLoader() {
    }

    /**
     * Copies the current GPSCoordinate row into d, the columns that GpsCoordinateSql.saveRecord
     * writes as SurveyRecord.initFromCursor reads them: the position (antenna phase centre) as the
     * original WGS84 coordinates, the quality figures, satellites, and local and UTC date/time.
     */
    static void readGpsData(Cursor cursor, GpsPosData d) {
        GpsRecords f = TableCache.getGps(cursor);
        if (f.iWGS84Latitude >= 0 && f.iWGS84Longitude >= 0 && f.iWGS84AltitudeAtAPC >= 0) {
            d.setWGS84CorOrg(cursor.getDouble(f.iWGS84Latitude), cursor.getDouble(f.iWGS84Longitude),
                    cursor.getDouble(f.iWGS84AltitudeAtAPC));
        }
        if (f.iUndulation >= 0) d.setDUndulation(cursor.getDouble(f.iUndulation));
        if (f.iAntennaHeight >= 0) d.setDAntennaHeight(cursor.getDouble(f.iAntennaHeight));
        if (f.iPos_Type >= 0) d.setPosType(GpsFixStatus.fromCode(cursor.getInt(f.iPos_Type)));
        if (f.iHRMS >= 0) d.setHRMS(cursor.getDouble(f.iHRMS));
        if (f.iVRMS >= 0) d.setVRMS(cursor.getDouble(f.iVRMS));
        if (f.iLatRMS >= 0) d.setLatRMS(cursor.getDouble(f.iLatRMS));
        if (f.iLonRMS >= 0) d.setLonRMS(cursor.getDouble(f.iLonRMS));
        if (f.iPDOP >= 0) d.setPDOP(cursor.getDouble(f.iPDOP));
        if (f.iHDOP >= 0) d.setHDOP(cursor.getDouble(f.iHDOP));
        if (f.iVDOP >= 0) d.setVDOP(cursor.getDouble(f.iVDOP));
        if (f.iSatellite_Locked >= 0) d.setSatSolutionNum(cursor.getInt(f.iSatellite_Locked));
        if (f.iSatellite_Tracked >= 0) d.setSatTrackeNum(cursor.getInt(f.iSatellite_Tracked));
        if (f.iSatGPSLocked >= 0) d.setSatGPSLocked(cursor.getInt(f.iSatGPSLocked));
        if (f.iSatGPSTracked >= 0) d.setSatGPSTracked(cursor.getInt(f.iSatGPSTracked));
        if (f.iSatGLOLocked >= 0) d.setSatGLOLocked(cursor.getInt(f.iSatGLOLocked));
        if (f.iSatGLOTracked >= 0) d.setSatGLOTracked(cursor.getInt(f.iSatGLOTracked));
        if (f.iSatGALLocked >= 0) d.setSatGALLocked(cursor.getInt(f.iSatGALLocked));
        if (f.iSatGALTracked >= 0) d.setSatGALTracked(cursor.getInt(f.iSatGALTracked));
        if (f.iSatBDULocked >= 0) d.setSatBDULocked(cursor.getInt(f.iSatBDULocked));
        if (f.iSatBDUTracked >= 0) d.setSatBDUTracked(cursor.getInt(f.iSatBDUTracked));
        if (f.iSatIRNSSLocked >= 0) d.setSatIRNSSLocked(cursor.getInt(f.iSatIRNSSLocked));
        if (f.iSatIRNSSTracked >= 0) d.setSatIRNSSTracked(cursor.getInt(f.iSatIRNSSTracked));
        if (f.iSatQZSSLocked >= 0) d.setSatQZSSLocked(cursor.getInt(f.iSatQZSSLocked));
        if (f.iSatQZSSTracked >= 0) d.setSatQZSSTracked(cursor.getInt(f.iSatQZSSTracked));
        if (f.iPos_Delay_F >= 0) d.setAgeofDiffFloat((float) cursor.getDouble(f.iPos_Delay_F));
        if (f.iGDOP >= 0) d.setGDOP(cursor.getDouble(f.iGDOP));
        if (f.iTDOP >= 0) d.setTDOP(cursor.getDouble(f.iTDOP));
        if (f.iPos_State >= 0 && cursor.getString(f.iPos_State) != null) d.setStatusMark(cursor.getString(f.iPos_State));
        if (f.iLocalDate >= 0 && f.iLocalTime >= 0)
            d.setLocalDateTime(UnitUtils.parseDateTime(cursor.getString(f.iLocalDate) + " " + cursor.getString(f.iLocalTime)));
        if (f.iUTCDate >= 0 && f.iUTCTime >= 0)
            d.setUTCDateTime(UnitUtils.parseDateTime(cursor.getString(f.iUTCDate) + " " + cursor.getString(f.iUTCTime)));
        if (f.iDistancetoBase >= 0) d.getCalData().dDistanceToBase = cursor.getFloat(f.iDistancetoBase);
        // the base the position was corrected from (its antenna phase centre)
        BaselineVector base = d.getRefStationData();
        if (f.iBase_ID >= 0) base.setBaseId(cursor.getString(f.iBase_ID));
        if (f.iBase_Latitude >= 0 && f.iBase_Longitude >= 0 && f.iBase_AltitudeAtAPC >= 0 && !cursor.isNull(f.iBase_Latitude)) { // NULL: no base position
            base.setLatitude(cursor.getDouble(f.iBase_Latitude));
            base.setLongitude(cursor.getDouble(f.iBase_Longitude));
            base.setHeight(cursor.getDouble(f.iBase_AltitudeAtAPC));
            base.setAltitudeAtApc(cursor.getDouble(f.iBase_AltitudeAtAPC));
        }
    }

    /**
     * The record gpsId of the project database, or null when the table holds no such record.
     * progress belongs to the caller's progress display and is not used.
     */
    public static GpsRecord loadGpsRecord(DbConnection db, Object progress, String gpsId) {
        if (db == null || gpsId == null || gpsId.isEmpty()) return null;
        Cursor cursor = db.query("GPSCoordinate", null, "ID = ?", new String[]{gpsId}, null);
        if (cursor == null) return null;
        try {
            if (!cursor.moveToFirst()) return null;
            GpsRecord record = new GpsRecord();
            readGpsData(cursor, record.m_GPSData);
            return record;
        } finally {
            cursor.close();
        }
    }
}
