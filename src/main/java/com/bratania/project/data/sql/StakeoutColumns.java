package com.bratania.project.data.sql;

import android.database.Cursor;

import static com.bratania.project.data.sql.Point2.find;

/**
 * Column positions of the Stakeout table (see StakeoutTable).
 * A column the cursor lacks gets -1.
 */
public class StakeoutColumns {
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
        this(cursor, 0);
    }

    /** Looks the names up from column start onwards (for joined queries). */
    public StakeoutColumns(Cursor cursor, int start) {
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
        iTilt = find(cursor, "Tilt", start);
        iStakedPointID = find(cursor, "StakedPointID", start);
        iInstrType = find(cursor, "InstrType", start);
        iDateTimeUTC = find(cursor, "DateTimeUTC", start);
    }

    /** True when the cursor has no sub-record columns (one record per row). */
    public boolean isSingleRecordMode() {
        return iSub_WorkMode < 0;
    }
}
