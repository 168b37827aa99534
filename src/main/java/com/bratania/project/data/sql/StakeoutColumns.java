/*
 * Maps the column names of a Stakeout cursor to their positions once, so each row can then be read
 * by index, and turns a StakeoutInfo back into insert values. The constructor resolves every name
 * through find, which stops at the "#" separator column so that same-named columns of a joined
 * table (ID, PointID) are never taken. readInto reads the current row with those positions and
 * fills the sub-record only when the cursor has a Sub_WorkMode column. toContentValues is the
 * write-side counterpart: it puts the main and sub-record values but leaves ID, Sub_HorizontalDis,
 * SublineOffset, HostIMEI and DeletedSign out.
 */
package com.bratania.project.data.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.stakeout.StakeoutInfo;

/**
 * Column positions of the Stakeout table (see StakeoutTable).
 * A column the cursor lacks gets -1.
 */
public class StakeoutColumns {
    /**
     * Each position stays -1 when find meets no matching name before "#" or the last column;
     * isSingleRecordMode relies on that sentinel for iSub_WorkMode.
     */
    public int iID = -1,
            iGPSID = -1,
            iWorkMode = -1,
            iTarget = -1,
            iDx = -1,
            iDy = -1,
            iDh = -1,
            iMileage = -1,
            iDistance = -1,
            iSub_WorkMode = -1,
            iSub_Target = -1,
            iSub_Dx = -1,
            iSub_Dy = -1,
            iSub_Dh = -1,
            iSub_Mileage = -1,
            iSub_Distance = -1,
            iSub_HorizontalDis = -1,
            iSublineOffset = -1,
            iHostIMEI = -1,
            iDeletedSign = -1,
            iYawAngle = -1,
            iWantedYawAngle = -1,
            iYawAngleDiff = -1,
            iPointID = -1,
            iTiltX = -1,
            iTiltY = -1,
            iTilt = -1,
            iStakedPointID = -1,
            iInstrType = -1,
            iDateTimeUTC = -1;

    public StakeoutColumns(Cursor cursor) {
        // A start of 0 searches the whole cursor, from its first column up to "#" or the end.
        this(cursor, 0);
    }

    /**
     * Looks the names up from column start onwards, up to the "#" column that ends the Stakeout
     * part of a joined row (StakeoutTable.queryStakeouts selects S.*, "#", P.*).
     */
    public StakeoutColumns(Cursor cursor, int start) {
        // Each lookup scans the names again from start. For columns [ID, GPSID, …, #, ID, Name],
        // "ID" gives 0 and the second ID after "#" is never reached.
        iID = find(cursor, "ID", start);
        iGPSID = find(cursor, "GPSID", start);
        iWorkMode = find(cursor, "WorkMode", start);
        iTarget = find(cursor, "Target", start);
        iDx = find(cursor, "Dx", start);
        iDy = find(cursor, "Dy", start);
        iDh = find(cursor, "Dh", start);
        iMileage = find(cursor, "Mileage", start);
        iDistance = find(cursor, "Distance", start);
        iSub_WorkMode = find(cursor, "Sub_WorkMode", start);
        iSub_Target = find(cursor, "Sub_Target", start);
        iSub_Dx = find(cursor, "Sub_Dx", start);
        iSub_Dy = find(cursor, "Sub_Dy", start);
        iSub_Dh = find(cursor, "Sub_Dh", start);
        iSub_Mileage = find(cursor, "Sub_Mileage", start);
        iSub_Distance = find(cursor, "Sub_Distance", start);
        iSub_HorizontalDis = find(cursor, "Sub_HorizontalDis", start);
        iSublineOffset = find(cursor, "SublineOffset", start);
        iHostIMEI = find(cursor, "HostIMEI", start);
        iDeletedSign = find(cursor, "DeletedSign", start);
        iYawAngle = find(cursor, "YawAngle", start);
        iWantedYawAngle = find(cursor, "WantedYawAngle", start);
        iYawAngleDiff = find(cursor, "YawAngleDiff", start);
        iPointID = find(cursor, "PointID", start);
        iTiltX = find(cursor, "TiltX", start);
        iTiltY = find(cursor, "TiltY", start);
        // The whole name is compared, so "Tilt" matches only a column named Tilt and never TiltX
        // or TiltY.
        iTilt = find(cursor, "Tilt", start);
        iStakedPointID = find(cursor, "StakedPointID", start);
        iInstrType = find(cursor, "InstrType", start);
        iDateTimeUTC = find(cursor, "DateTimeUTC", start);
    }

    /** True when the cursor has no sub-record columns (one record per row). */
    public boolean isSingleRecordMode() {
        // A cursor without a Sub_WorkMode column before "#" leaves iSub_WorkMode at -1, which is
        // what makes this true.
        return iSub_WorkMode < 0;
    }

    /** The column of name from start up to the "#" column (or the last column), or -1. */
    private static int find(Cursor cursor, String name, int start) {
        // The names are fetched on each call, so the constructor reads the name list once per
        // field, thirty times in all.
        String[] names = cursor.getColumnNames();
        // Math.max turns a negative start into 0, so start -3 scans from the first column.
        for (int i = Math.max(start, 0); i < names.length; i++) {
            // Quotes are stripped first, so a separator aliased as "\"#\"" also ends the search;
            // names after it are never compared.
            if (names[i].replace("\"", "").equals("#")) break;
            // The match ignores case, and the first hit wins, so a name repeated before "#" gives
            // its lowest position.
            if (name.equalsIgnoreCase(names[i])) return i;
        }
        return -1;
    }

    /**
     * Reads the cursor's current row into the record (a new one, of the row's instrument, when
     * record is null) and returns it.
     */
    public StakeoutInfo readInto(Cursor cursor, StakeoutInfo record) {
        // A reused record keeps its object and only gets the instrument type overwritten; in
        // single-record mode its m_Sub_Stakeout is not touched, so values from an earlier row stay
        // there.
        if (record == null) record = new StakeoutInfo(cursor.getString(iInstrType));
        else record.m_strInstrType = cursor.getString(iInstrType);
        record.m_strGPSID = cursor.getString(iGPSID);
        // v is the record's own values object, so each write below lands in the record itself.
        StakeoutInfo.StakeoutValues v = record.m_Stakeout;
        // WorkMode is stored as an int; fromValue turns it into the enum here and toContentValues
        // writes asInt back.
        v.nWorkMode = SurveyWorkMode.fromValue(cursor.getInt(iWorkMode));
        v.strTarget = cursor.getString(iTarget);
        // Dx holds the north delta and Dy the east delta; toContentValues uses the same pairing,
        // so the two stay symmetric.
        v.dDeltaN = cursor.getDouble(iDx);
        v.dDeltaE = cursor.getDouble(iDy);
        v.dDeltaH = cursor.getDouble(iDh);
        v.dMileage = cursor.getDouble(iMileage);
        v.dDistance = cursor.getDouble(iDistance);
        v.dYawAngle = cursor.getDouble(iYawAngle);
        v.dWantedYawAngle = cursor.getDouble(iWantedYawAngle);
        v.dYawAngleDiff = cursor.getDouble(iYawAngleDiff);
        v.lPointToBeStakedID = cursor.getLong(iPointID);
        v.dTiltX = cursor.getDouble(iTiltX);
        v.dTiltY = cursor.getDouble(iTiltY);
        v.dTilt = cursor.getDouble(iTilt);
        v.lPointCreatedByStakeoutID = cursor.getLong(iStakedPointID);
        // The sub-record values are read only when the cursor carries the Sub_ columns.
        if (!isSingleRecordMode()) {
            StakeoutInfo.StakeoutValues sub = record.m_Sub_Stakeout;
            sub.nWorkMode = SurveyWorkMode.fromValue(cursor.getInt(iSub_WorkMode));
            sub.strTarget = cursor.getString(iSub_Target);
            sub.dDeltaN = cursor.getDouble(iSub_Dx);
            sub.dDeltaE = cursor.getDouble(iSub_Dy);
            sub.dDeltaH = cursor.getDouble(iSub_Dh);
            sub.dMileage = cursor.getDouble(iSub_Mileage);
            sub.dDistance = cursor.getDouble(iSub_Distance);
        }
        record.m_DateTimeUTC = cursor.getLong(iDateTimeUTC);
        return record;
    }

    /** The row of a record, for an insert (the ID is given by the table). */
    public static ContentValues toContentValues(StakeoutInfo record) {
        ContentValues cv = new ContentValues();
        StakeoutInfo.StakeoutValues v = record.m_Stakeout;
        StakeoutInfo.StakeoutValues sub = record.m_Sub_Stakeout;
        cv.put("GPSID", record.m_strGPSID);
        cv.put("WorkMode", v.nWorkMode.asInt());
        cv.put("Target", v.strTarget);
        cv.put("Dx", v.dDeltaN);
        cv.put("Dy", v.dDeltaE);
        cv.put("Dh", v.dDeltaH);
        cv.put("Mileage", v.dMileage);
        cv.put("Distance", v.dDistance);
        // The sub-record is written whether or not it was read, so m_Sub_Stakeout and its
        // nWorkMode must not be null here.
        cv.put("Sub_WorkMode", sub.nWorkMode.asInt());
        cv.put("Sub_Target", sub.strTarget);
        cv.put("Sub_Dx", sub.dDeltaN);
        cv.put("Sub_Dy", sub.dDeltaE);
        cv.put("Sub_Dh", sub.dDeltaH);
        cv.put("Sub_Mileage", sub.dMileage);
        cv.put("Sub_Distance", sub.dDistance);
        cv.put("YawAngle", v.dYawAngle);
        cv.put("WantedYawAngle", v.dWantedYawAngle);
        cv.put("YawAngleDiff", v.dYawAngleDiff);
        cv.put("PointID", v.lPointToBeStakedID);
        cv.put("TiltX", v.dTiltX);
        cv.put("TiltY", v.dTiltY);
        cv.put("Tilt", v.dTilt);
        cv.put("StakedPointID", v.lPointCreatedByStakeoutID);
        // InstrType is stored so that readInto can build a record of the same instrument from the
        // row.
        cv.put("InstrType", record.m_strInstrType);
        cv.put("DateTimeUTC", record.m_DateTimeUTC);
        return cv;
    }
}
