/*
 * Turns the column names of a GNSS record cursor into column positions, once per cursor, so rows
 * can then be read by index instead of by name. Every field is filled in the constructor through
 * Point2.find, which searches from a given start column. That lets the same class serve a query on
 * the record table alone and also a join in which the record table's columns follow another
 * table's. The object holds no cursor and no row data, only these positions. They are valid only
 * for cursors with the same column layout as the one it was built from.
 */
package com.bratania.project.data.sql;

import android.database.Cursor;

import static com.bratania.project.data.sql.Point2.find;

/**
 * Column positions of the GPS records table (raw GNSS data of the points).
 * A column the cursor lacks gets -1.
 */
public class GpsRecords {
    /**
     * The -1 initializers are all replaced in the constructor by whatever find returns. Several
     * names here, such as GPSID, SolutionType, StartTime, EndTime and Pos_Delay, are not in
     * GpsCoordinateSql's COLUMNS, so on a table made there these lookups find no column.
     */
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
            iStartTime = -1,
            iEndTime = -1,
            _iPos_Delay = -1,
            iAntenna_AntennaHeight = -1,
            iAntenna_MeasureHeight = -1,
            iAntenna_MeasureMode = -1,
            iBaseChangeCorrect_Altitude = -1,
            iBaseChangeCorrect_CorrectH = -1,
            iBaseChangeCorrect_CorrectX = -1,
            iBaseChangeCorrect_CorrectY = -1,
            iBaseChangeCorrect_Latitude = -1,
            iBaseChangeCorrect_Longitude = -1,
            iBase_AltitudeAtAPC = -1,
            iBase_ID = -1,
            iBase_Latitude = -1,
            iBase_Longitude = -1,
            iCompensationType = -1,
            iCorrectH = -1,
            iCorrectX = -1,
            iCorrectY = -1,
            iDirection = -1,
            iDistancetoBase = -1,
            iGDOP = -1,
            iGyroX = -1,
            iGyroY = -1,
            iGyroZ = -1,
            iHostIMEI = -1,
            iIMUFlags = -1,
            iInstrumentID = -1,
            iLatRMS = -1,
            iLocalDate = -1,
            iLocalTime = -1,
            iLonRMS = -1,
            iMagnetic2X = -1,
            iMagnetic2Y = -1,
            iMagnetic2Z = -1,
            iMagneticX = -1,
            iMagneticY = -1,
            iMagneticZ = -1,
            iPitch = -1,
            iPos_Delay_F = -1,
            iPos_State = -1,
            iPos_Type = -1,
            iRoll = -1,
            iRot = -1,
            iSatBDULocked = -1,
            iSatBDUTracked = -1,
            iSatGALLocked = -1,
            iSatGALTracked = -1,
            iSatGLOLocked = -1,
            iSatGLOTracked = -1,
            iSatGPSLocked = -1,
            iSatGPSTracked = -1,
            iSatIRNSSLocked = -1,
            iSatIRNSSTracked = -1,
            iSatQZSSLocked = -1,
            iSatQZSSTracked = -1,
            iSatellite_Locked = -1,
            iSatellite_Tracked = -1,
            iSensorType = -1,
            iTDOP = -1,
            iUTCDate = -1,
            iUTCTime = -1,
            iVelocity = -1,
            iYaw = -1,
            iYaw2 = -1;

    /**
     * A start of 0 searches the whole cursor, which is the case for a query on this table alone.
     */
    public GpsRecords(Cursor cursor) {
        this(cursor, 0);
    }

    /** Looks the names up from column start onwards (for joined queries). */
    public GpsRecords(Cursor cursor, int start) {
        // Because the search begins at start, a join in which another table's ID column comes
        // earlier needs start set to this table's first column to get this table's ID.
        iID = find(cursor, "ID", start);
        iGPSID = find(cursor, "GPSID", start);
        iRecordMode = find(cursor, "RecordMode", start);
        iSub_Index = find(cursor, "Sub_Index", start);
        iSub_Total = find(cursor, "Sub_Total", start);
        iWGS84Latitude = find(cursor, "WGS84Latitude", start);
        iWGS84Longitude = find(cursor, "WGS84Longitude", start);
        iWGS84AltitudeAtAPC = find(cursor, "WGS84AltitudeAtAPC", start);
        iUndulation = find(cursor, "Undulation", start);
        // AntennaHeight and Antenna_AntennaHeight are separate columns, and updateAntennaHeight in
        // GpsCoordinateSql writes both.
        iAntennaHeight = find(cursor, "AntennaHeight", start);
        iSolutionType = find(cursor, "SolutionType", start);
        iHRMS = find(cursor, "HRMS", start);
        iVRMS = find(cursor, "VRMS", start);
        iPDOP = find(cursor, "PDOP", start);
        iHDOP = find(cursor, "HDOP", start);
        iVDOP = find(cursor, "VDOP", start);
        iStartTime = find(cursor, "StartTime", start);
        iEndTime = find(cursor, "EndTime", start);
        // Pos_Delay and Pos_Delay_F further down are two distinct columns looked up independently;
        // the leading underscore in this field's name does not change the lookup.
        _iPos_Delay = find(cursor, "Pos_Delay", start);
        iAntenna_AntennaHeight = find(cursor, "Antenna_AntennaHeight", start);
        iAntenna_MeasureHeight = find(cursor, "Antenna_MeasureHeight", start);
        iAntenna_MeasureMode = find(cursor, "Antenna_MeasureMode", start);
        iBaseChangeCorrect_Altitude = find(cursor, "BaseChangeCorrect_Altitude", start);
        iBaseChangeCorrect_CorrectH = find(cursor, "BaseChangeCorrect_CorrectH", start);
        iBaseChangeCorrect_CorrectX = find(cursor, "BaseChangeCorrect_CorrectX", start);
        iBaseChangeCorrect_CorrectY = find(cursor, "BaseChangeCorrect_CorrectY", start);
        iBaseChangeCorrect_Latitude = find(cursor, "BaseChangeCorrect_Latitude", start);
        iBaseChangeCorrect_Longitude = find(cursor, "BaseChangeCorrect_Longitude", start);
        iBase_AltitudeAtAPC = find(cursor, "Base_AltitudeAtAPC", start);
        iBase_ID = find(cursor, "Base_ID", start);
        iBase_Latitude = find(cursor, "Base_Latitude", start);
        iBase_Longitude = find(cursor, "Base_Longitude", start);
        // When saveRecord wrote the row, this column holds an enum ordinal.
        iCompensationType = find(cursor, "CompensationType", start);
        iCorrectH = find(cursor, "CorrectH", start);
        iCorrectX = find(cursor, "CorrectX", start);
        iCorrectY = find(cursor, "CorrectY", start);
        iDirection = find(cursor, "Direction", start);
        iDistancetoBase = find(cursor, "DistancetoBase", start);
        iGDOP = find(cursor, "GDOP", start);
        iGyroX = find(cursor, "GyroX", start);
        iGyroY = find(cursor, "GyroY", start);
        iGyroZ = find(cursor, "GyroZ", start);
        iHostIMEI = find(cursor, "HostIMEI", start);
        iIMUFlags = find(cursor, "IMUFlags", start);
        iInstrumentID = find(cursor, "InstrumentID", start);
        iLatRMS = find(cursor, "LatRMS", start);
        // LocalDate and LocalTime, like UTCDate and UTCTime, are separate text columns that
        // GpsCoordinateSql's date and time helpers fill.
        iLocalDate = find(cursor, "LocalDate", start);
        iLocalTime = find(cursor, "LocalTime", start);
        iLonRMS = find(cursor, "LonRMS", start);
        iMagnetic2X = find(cursor, "Magnetic2X", start);
        iMagnetic2Y = find(cursor, "Magnetic2Y", start);
        iMagnetic2Z = find(cursor, "Magnetic2Z", start);
        iMagneticX = find(cursor, "MagneticX", start);
        iMagneticY = find(cursor, "MagneticY", start);
        iMagneticZ = find(cursor, "MagneticZ", start);
        iPitch = find(cursor, "Pitch", start);
        iPos_Delay_F = find(cursor, "Pos_Delay_F", start);
        iPos_State = find(cursor, "Pos_State", start);
        iPos_Type = find(cursor, "Pos_Type", start);
        iRoll = find(cursor, "Roll", start);
        iRot = find(cursor, "Rot", start);
        iSatBDULocked = find(cursor, "SatBDULocked", start);
        iSatBDUTracked = find(cursor, "SatBDUTracked", start);
        iSatGALLocked = find(cursor, "SatGALLocked", start);
        iSatGALTracked = find(cursor, "SatGALTracked", start);
        iSatGLOLocked = find(cursor, "SatGLOLocked", start);
        iSatGLOTracked = find(cursor, "SatGLOTracked", start);
        iSatGPSLocked = find(cursor, "SatGPSLocked", start);
        iSatGPSTracked = find(cursor, "SatGPSTracked", start);
        iSatIRNSSLocked = find(cursor, "SatIRNSSLocked", start);
        iSatIRNSSTracked = find(cursor, "SatIRNSSTracked", start);
        iSatQZSSLocked = find(cursor, "SatQZSSLocked", start);
        iSatQZSSTracked = find(cursor, "SatQZSSTracked", start);
        // Satellite_Locked and Satellite_Tracked are the overall counts, looked up apart from the
        // per-system Sat...Locked and Sat...Tracked columns above; saveRecord fills them from
        // separate getters.
        iSatellite_Locked = find(cursor, "Satellite_Locked", start);
        iSatellite_Tracked = find(cursor, "Satellite_Tracked", start);
        // A SensorType value of -1 in a row is that column's default in COLUMNS. This field holds
        // the column's position, not its value, so the two meanings of -1 must not be confused.
        iSensorType = find(cursor, "SensorType", start);
        iTDOP = find(cursor, "TDOP", start);
        iUTCDate = find(cursor, "UTCDate", start);
        iUTCTime = find(cursor, "UTCTime", start);
        iVelocity = find(cursor, "Velocity", start);
        iYaw = find(cursor, "Yaw", start);
        // Lookup order does not matter, since each call is independent; a new column needs a field
        // above and a matching find call here.
        iYaw2 = find(cursor, "Yaw2", start);
    }
}
