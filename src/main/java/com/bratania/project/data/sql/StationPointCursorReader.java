/*
 * Copies station-point rows from an Android Cursor into StationPoint objects. The constructor
 * looks up each column index by name once, and readStationPoint uses those cached indexes on the
 * cursor's current row, so it costs no name lookups per row.
 */
package com.bratania.project.data.sql;

import android.database.Cursor;

import com.bratania.survey.tps.StationPoint;

public final class StationPointCursorReader {
    /**
     * Each index stays -1 until the constructor runs. Cursor.getColumnIndex also returns -1 for a
     * column the query does not contain.
     */
    public int iID = -1, iDeleteSign = -1, iName = -1, iStnPtID = -1, iStnName = -1, iStnHeight = -1,
            iStnCoordX = -1, iStnCoordY = -1, iStnCoordZ = -1, iStnAzmCorr = -1;

    public StationPointCursorReader(Cursor cursor) {
        iID = cursor.getColumnIndex("ID");
        iDeleteSign = cursor.getColumnIndex("DeleteSign");
        iName = cursor.getColumnIndex("Name");
        iStnPtID = cursor.getColumnIndex("StnPtID");
        iStnName = cursor.getColumnIndex("StnName");
        iStnHeight = cursor.getColumnIndex("StnHeight");
        iStnCoordX = cursor.getColumnIndex("StnCoordX");
        iStnCoordY = cursor.getColumnIndex("StnCoordY");
        iStnCoordZ = cursor.getColumnIndex("StnCoordZ");
        iStnAzmCorr = cursor.getColumnIndex("StnAzmCorr");
    }

    /**
     * The cursor must have the same columns as the one given to the constructor and must be on a
     * valid row. Only the current row is read, and the caller moves the cursor.
     */
    public final void readStationPoint(Cursor cursor, StationPoint sp) {
        sp.sqlID = cursor.getLong(iID);
        sp.Name = cursor.getString(iName);
        sp.StnName = cursor.getString(iStnName);
        sp.StnPtID = cursor.getLong(iStnPtID);
        sp.StnHeight = cursor.getDouble(iStnHeight);
        sp.StnCoords.setX(cursor.getDouble(iStnCoordX));
        sp.StnCoords.setY(cursor.getDouble(iStnCoordY));
        sp.StnCoords.setZ(cursor.getDouble(iStnCoordZ));
        sp.StnAzmCorr = cursor.getDouble(iStnAzmCorr);
    }
}
