/*
 * Reads and writes rows of the GNSS record table through SqlDatabase, using static methods only.
 * saveRecord flattens a SurveyRecord, its GpsPosData, its reference station and its antenna into
 * one inserted row, first creating the table from COLUMNS when it is absent. getById hands the
 * matched row to SurveyRecord.initFromCursor. updateAntennaHeight changes an existing row in place
 * and adds its two extra columns on demand. A null database gives false or null rather than an
 * exception.
 */
package com.bratania.project.data.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.device.geoparse.GnssTimestamp;
import com.bratania.survey.record.GpsPosData;
import com.bratania.survey.record.SurveyRecord;

import java.util.Locale;

/** The stored GNSS records (table GPSCoordinate, one per record id): new ones and changes. */
public final class GpsCoordinateSql {

    /**
     * Used by updateAntennaHeight and getById; saveRecord writes to whatever table name it is
     * given instead.
     */
    public static final String TABLE = "GPSCoordinate";

    private GpsCoordinateSql() {
    }

    /**
     * Stores a new antenna height (m) with how it was measured (height type and mode codes) for
     * the record gpsId; false when no record was changed.
     */
    public static boolean updateAntennaHeight(SqlDatabase db, int heightType, int mode, double height, String gpsId) {
        // With no table there is no row to change, so it returns before the checks below can alter
        // the schema.
        if (db == null || gpsId == null || !db.tableExists(TABLE)) return false;
        // AntennaHeightType and AntennaHeightMode are not in COLUMNS, so a table made by
        // saveRecord lacks them until these lines add them with default 0.
        if (!db.columnExists(TABLE, "AntennaHeightType")) db.addColumn(TABLE, "AntennaHeightType", "INTEGER DEFAULT 0");
        if (!db.columnExists(TABLE, "AntennaHeightMode")) db.addColumn(TABLE, "AntennaHeightMode", "INTEGER DEFAULT 0");
        ContentValues v = new ContentValues();
        // Height and mode each go into two columns, AntennaHeight with Antenna_AntennaHeight and
        // AntennaHeightMode with Antenna_MeasureMode, so readers of either column see the same
        // value; Antenna_MeasureHeight is left unchanged.
        v.put("AntennaHeight", height);
        v.put("AntennaHeightType", heightType);
        v.put("AntennaHeightMode", mode);
        v.put("Antenna_MeasureMode", mode);
        v.put("Antenna_AntennaHeight", height);
        // ID is the primary key in COLUMNS, so at most one row changes in such a table; an unknown
        // id changes none and gives false.
        return db.updateRow(TABLE, v, "ID = ?", new String[]{gpsId}) > 0;
    }

    /** The GNSS record with the id, read into a SurveyRecord; null when there is none. */
    public static SurveyRecord getById(SqlDatabase db, String gpsId) {
        if (db == null || gpsId == null) return null;
        Cursor c = null;
        try {
            // The id is a bound argument, so quotes in it need no escaping; the null column list
            // selects every column.
            c = db.query(TABLE, null, "ID = ?", new String[]{gpsId}, null);
            // Only the first row is read, and no row gives the same null as a failed query.
            if (c == null || !c.moveToFirst()) return null;
            SurveyRecord rec = new SurveyRecord();
            rec.initFromCursor(c, TableCache.getGps(c));
            return rec;
        } catch (Exception e) {
            // Any failure while querying or reading is printed and returned as null, so callers
            // cannot tell it apart from a missing id.
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, the early returns included, because the cursor never leaves this
            // method.
            if (c != null) c.close();
        }
    }

    /** The columns of a GNSS record: those that saveRecord writes and all that SurveyRecord.initFromCursor reads. */
    private static final String COLUMNS = "ID CHAR PRIMARY KEY, Sub_Index INTEGER DEFAULT 0, Sub_Total INTEGER DEFAULT 0,"
            + " RecordMode INTEGER DEFAULT 0, WGS84Latitude DOUBLE DEFAULT 0, WGS84Longitude DOUBLE DEFAULT 0,"
            + " WGS84AltitudeAtAPC DOUBLE DEFAULT 0, Undulation DOUBLE DEFAULT 0, Satellite_Locked INTEGER DEFAULT 0,"
            + " Satellite_Tracked INTEGER DEFAULT 0, HRMS DOUBLE DEFAULT 0, VRMS DOUBLE DEFAULT 0, LatRMS DOUBLE DEFAULT 0,"
            + " LonRMS DOUBLE DEFAULT 0, PDOP DOUBLE DEFAULT 0, HDOP DOUBLE DEFAULT 0, VDOP DOUBLE DEFAULT 0,"
            + " TDOP DOUBLE DEFAULT 0, GDOP DOUBLE DEFAULT 0, Pos_State CHAR DEFAULT '', Pos_Type INTEGER DEFAULT 0,"
            + " Pos_Delay_F DOUBLE DEFAULT 0, LocalDate CHAR DEFAULT '', LocalTime CHAR DEFAULT '', UTCDate CHAR DEFAULT '',"
            + " UTCTime CHAR DEFAULT '', DistancetoBase DOUBLE DEFAULT 0, InstrumentID CHAR DEFAULT '',"
            + " Antenna_MeasureMode INTEGER DEFAULT 0, Antenna_MeasureHeight DOUBLE DEFAULT 0,"
            + " Antenna_AntennaHeight DOUBLE DEFAULT 0, AntennaHeight DOUBLE DEFAULT 0, Base_ID CHAR DEFAULT '',"
            + " Base_Latitude DOUBLE DEFAULT 0, Base_Longitude DOUBLE DEFAULT 0, Base_AltitudeAtAPC DOUBLE DEFAULT 0,"
            + " CompensationType INTEGER DEFAULT 0, HostIMEI CHAR DEFAULT '', SatGPSLocked INTEGER DEFAULT 0,"
            + " SatGPSTracked INTEGER DEFAULT 0, SatGLOLocked INTEGER DEFAULT 0, SatGLOTracked INTEGER DEFAULT 0,"
            + " SatGALLocked INTEGER DEFAULT 0, SatGALTracked INTEGER DEFAULT 0, SatBDULocked INTEGER DEFAULT 0,"
            + " SatBDUTracked INTEGER DEFAULT 0, SatIRNSSLocked INTEGER DEFAULT 0, SatIRNSSTracked INTEGER DEFAULT 0,"
            + " SatQZSSLocked INTEGER DEFAULT 0, SatQZSSTracked INTEGER DEFAULT 0, BaseChangeCorrect_Latitude DOUBLE DEFAULT 0,"
            + " BaseChangeCorrect_Longitude DOUBLE DEFAULT 0, BaseChangeCorrect_Altitude DOUBLE DEFAULT 0,"
            + " BaseChangeCorrect_CorrectX DOUBLE DEFAULT 0, BaseChangeCorrect_CorrectY DOUBLE DEFAULT 0,"
            + " BaseChangeCorrect_CorrectH DOUBLE DEFAULT 0, Velocity DOUBLE DEFAULT 0, Direction DOUBLE DEFAULT 0,"
            + " SensorType INTEGER DEFAULT -1, IMUFlags INTEGER DEFAULT 0, Pitch DOUBLE DEFAULT 0, Roll DOUBLE DEFAULT 0,"
            + " Rot DOUBLE DEFAULT 0, Yaw DOUBLE DEFAULT 0, Yaw2 DOUBLE DEFAULT 0, GyroX DOUBLE DEFAULT 0,"
            + " GyroY DOUBLE DEFAULT 0, GyroZ DOUBLE DEFAULT 0, MagneticX DOUBLE DEFAULT 0, MagneticY DOUBLE DEFAULT 0,"
            + " MagneticZ DOUBLE DEFAULT 0, Magnetic2X DOUBLE DEFAULT 0, Magnetic2Y DOUBLE DEFAULT 0,"
            + " Magnetic2Z DOUBLE DEFAULT 0, CorrectX DOUBLE DEFAULT 0, CorrectY DOUBLE DEFAULT 0, CorrectH DOUBLE DEFAULT 0";

    /**
     * Stores the record as a new row of the table (GPSCoordinate), which is made when the project
     * has none yet; false when it was not stored.
     */
    public static boolean saveRecord(SqlDatabase db, SurveyRecord rec, String table) {
        // Unlike the other methods, this one also refuses a database that is not open.
        if (db == null || rec == null || !db.isOpen()) return false;
        // An existing table is used as it is, even if it lacks some of these columns; the name is
        // placed into the SQL text unquoted, so it must be a plain identifier.
        if (!db.tableExists(table) && !db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + COLUMNS + ")")) return false;
        // m_GPSData and its reference station are used without null checks, so the record must
        // carry both.
        GpsPosData g = rec.m_GPSData;
        BaselineVector base = g.getRefStationData();
        ContentValues v = new ContentValues();
        v.put("ID", rec.m_strID);
        v.put("Sub_Index", rec.m_nSub_Index);
        v.put("Sub_Total", rec.m_nSub_Total);
        v.put("RecordMode", rec.m_nRecordMode);
        v.put("WGS84Latitude", g.getLatitude());
        v.put("WGS84Longitude", g.getLongitude());
        v.put("WGS84AltitudeAtAPC", g.getAltitude());
        v.put("Undulation", g.getDUndulation());
        v.put("Satellite_Locked", g.getSatSolutionNum());
        v.put("Satellite_Tracked", g.getSatTrackeNum());
        v.put("HRMS", g.getHRMS());
        v.put("VRMS", g.getVRMS());
        v.put("LatRMS", g.getLatRMS());
        v.put("LonRMS", g.getLonRMS());
        v.put("PDOP", g.getPDOP());
        v.put("HDOP", g.getHDOP());
        v.put("VDOP", g.getVDOP());
        v.put("TDOP", g.getTDOP());
        v.put("GDOP", g.getGDOP());
        v.put("Pos_State", g.getStatusMark());
        // Pos_Type stores the type's code, while CompensationType below stores the enum ordinal,
        // so reordering that enum's constants changes the meaning of rows already saved.
        v.put("Pos_Type", g.getPosType().getCode());
        v.put("Pos_Delay_F", g.getAgeofDiffFloat());
        v.put("LocalDate", date(g.getLocalDateTime()));
        v.put("LocalTime", time(g.getLocalDateTime()));
        v.put("UTCDate", date(g.getUTCDateTime()));
        v.put("UTCTime", time(g.getUTCDateTime()));
        v.put("DistancetoBase", g.getCalData().dDistanceToBase);
        v.put("InstrumentID", rec.m_strInstrumentID);
        v.put("Antenna_MeasureMode", rec.m_Antenna.getMode());
        v.put("Antenna_MeasureHeight", rec.m_Antenna.getMeasureHeight());
        v.put("Antenna_AntennaHeight", rec.m_Antenna.getAntennaHeight());
        v.put("AntennaHeight", g.getDAntennaHeight());
        // An empty station id falls back to the station name: an empty id with name B1 stores B1.
        v.put("Base_ID", base.getStationId().isEmpty() ? base.getName() : base.getStationId());
        v.put("Base_Latitude", base.getLatitude());
        v.put("Base_Longitude", base.getLongitude());
        v.put("Base_AltitudeAtAPC", base.getAltitude());
        v.put("CompensationType", g.getCompensationMode().ordinal());
        v.put("HostIMEI", rec.HostIMEI);
        v.put("SatGPSLocked", g.getSatGPSLocked());
        v.put("SatGPSTracked", g.getSatGPSTracked());
        v.put("SatGLOLocked", g.getSatGLOLocked());
        v.put("SatGLOTracked", g.getSatGLOTracked());
        v.put("SatGALLocked", g.getSatGALLocked());
        v.put("SatGALTracked", g.getSatGALTracked());
        v.put("SatBDULocked", g.getSatBDULocked());
        v.put("SatBDUTracked", g.getSatBDUTracked());
        v.put("SatIRNSSLocked", g.getSatIRNSSLocked());
        v.put("SatIRNSSTracked", g.getSatIRNSSTracked());
        v.put("SatQZSSLocked", g.getSatQZSSLocked());
        v.put("SatQZSSTracked", g.getSatQZSSTracked());
        // In a table made from COLUMNS, columns not put here, such as the BaseChangeCorrect,
        // Velocity, Pitch and Correct ones, take their defaults: SensorType gets -1 and the rest
        // get 0. A negative insert result means the row was not stored.
        return db.insertRow(table, null, v) >= 0;
    }

    /** "yyyy-MM-dd" and "HH:mm:ss", as UnitUtils.parseDateTime reads them back. */
    private static String date(GnssTimestamp t) {
        // Locale.US keeps ASCII digits whatever the device language; month 3 and day 7 end in
        // -03-07, and a null timestamp gives the empty string that matches the column default.
        return t == null ? "" : String.format(Locale.US, "%04d-%02d-%02d", t.getYear(), t.getMonth(), t.getDay());
    }

    /**
     * Same padding for the clock: hour 9, minute 5 and second 0 give 09:05:00; only these three
     * fields are written.
     */
    private static String time(GnssTimestamp t) {
        return t == null ? "" : String.format(Locale.US, "%02d:%02d:%02d", t.getHour(), t.getMinute(), t.getSecond());
    }
}
