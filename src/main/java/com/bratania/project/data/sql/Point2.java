package com.bratania.project.data.sql;

import android.database.Cursor;

import com.bratania.survey.record.PointRecord;

/**
 * Column positions of the Point table (see PointTable.SQL_CreateTable_Point), resolved once per
 * cursor layout. A column that the cursor lacks gets -1; PointTable.createOrUpgradeTable relies on
 * that to find the columns that an older table still needs.
 */
public final class Point2 {
    public int iID = -1,
            iNAME = -1,
            iCODE = -1,
            iLatitude = -1,
            iLongitude = -1,
            iAltitude = -1,
            iNorth = -1,
            iEast = -1,
            iHeight = -1,
            iCoordinateType = -1,
            iPointType = -1,
            iDeleteSign = -1,
            iGPSID = -1,
            iEntityID = -1,
            iNetConvertType = -1,
            iHostIMEI = -1,
            iTotalxyhDis = -1,
            iLastxyhDis = -1,
            iTotalspaceDis = -1,
            iLastspaceDis = -1,
            iElevMask = -1,
            iStartTime = -1,
            iEndTime = -1,
            iScanGoR = -1,
            iCODEMode = -1,
            iInfoFlags = -1,
            iInitialLatitude = -1,
            iInitialLongitude = -1,
            iInitialAltitude = -1,
            iInitialNorth = -1,
            iInitialEast = -1,
            iInitialHeight = -1,
            iLayerID = -1,
            iCubeSPFlags = -1,
            iPointSymbolID = -1,
            iPointSymbolScale = -1,
            iPointSymbolAngle = -1,
            iPointSymbolRefX = -1,
            iPointSymbolRefY = -1,
            iPointSymbolColor = -1,
            iYawAngle = -1,
            iPitchAngle = -1,
            iRollAngle = -1,
            iDepth = -1,
            iCodeName = -1;

    public Point2(Cursor cursor) {
        this(cursor, 0);
    }

    /**
     * Looks the names up from column start onwards, so that the Point columns of a joined
     * query can be told from the columns of the same name that come before them.
     */
    public Point2(Cursor cursor, int start) {
        iID = find(cursor, "ID", start);
        iNAME = find(cursor, "NAME", start);
        iCODE = find(cursor, "CODE", start);
        iLatitude = find(cursor, "Latitude", start);
        iLongitude = find(cursor, "Longitude", start);
        iAltitude = find(cursor, "Altitude", start);
        iNorth = find(cursor, "North", start);
        iEast = find(cursor, "East", start);
        iHeight = find(cursor, "Height", start);
        iCoordinateType = find(cursor, "CoordinateType", start);
        iPointType = find(cursor, "PointType", start);
        iDeleteSign = find(cursor, "DeleteSign", start);
        iGPSID = find(cursor, "GPSID", start);
        iEntityID = find(cursor, "EntityID", start);
        iNetConvertType = find(cursor, "NetConvertType", start);
        iHostIMEI = find(cursor, "HostIMEI", start);
        iTotalxyhDis = find(cursor, "TotalxyhDis", start);
        iLastxyhDis = find(cursor, "LastxyhDis", start);
        iTotalspaceDis = find(cursor, "TotalspaceDis", start);
        iLastspaceDis = find(cursor, "LastspaceDis", start);
        iElevMask = find(cursor, "ElevMask", start);
        iStartTime = find(cursor, "StartTime", start);
        iEndTime = find(cursor, "EndTime", start);
        iScanGoR = find(cursor, "ScanGoR", start);
        iCODEMode = find(cursor, "CODEMode", start);
        iInfoFlags = find(cursor, "InfoFlags", start);
        iInitialLatitude = find(cursor, "InitialLatitude", start);
        iInitialLongitude = find(cursor, "InitialLongitude", start);
        iInitialAltitude = find(cursor, "InitialAltitude", start);
        iInitialNorth = find(cursor, "InitialNorth", start);
        iInitialEast = find(cursor, "InitialEast", start);
        iInitialHeight = find(cursor, "InitialHeight", start);
        iLayerID = find(cursor, "LayerID", start);
        iCubeSPFlags = find(cursor, "AgriFlags", start);
        iPointSymbolID = find(cursor, "POINT_SYMBOL_ID", start);
        iPointSymbolScale = find(cursor, "SYMBOL_SCALE", start);
        iPointSymbolAngle = find(cursor, "SYMBOL_ANGLE", start);
        iPointSymbolRefX = find(cursor, "SYMBOL_REF_X", start);
        iPointSymbolRefY = find(cursor, "SYMBOL_REF_Y", start);
        iPointSymbolColor = find(cursor, "SYMBOL_COLOR", start);
        iYawAngle = find(cursor, "YawAngle", start);
        iPitchAngle = find(cursor, "PitchAngle", start);
        iRollAngle = find(cursor, "RollAngle", start);
        iDepth = find(cursor, "Depth", start);
        iCodeName = find(cursor, "CodeName", start);
    }

    /** The column of name at or after start (start <= 0: anywhere), or -1; the column classes of this package use it. */
    static int find(Cursor cursor, String name, int start) {
        if (start <= 0) return cursor.getColumnIndex(name);
        String[] names = cursor.getColumnNames();
        for (int i = start; i < names.length; i++) {
            if (name.equalsIgnoreCase(names[i])) return i;
        }
        return -1;
    }

    /** Reads the cursor's current row into the record. */
    public void loadInto(Cursor cursor, PointRecord record) {
        record.loadFromCursor(cursor, this);
    }

    /** The other name of loadInto (StakeoutTable). */
    public void readInto(Cursor cursor, PointRecord record) {
        loadInto(cursor, record);
    }
}
