package com.bratania.project.data.sql;

import com.bratania.cubebasedefs.SqlDatabase;

/** Links of a point to its source record (see PointCalcLinkDao). */
public final class PointFieldUpdater {

    private PointFieldUpdater() {
    }

    public static long linkRecord(SqlDatabase db, int linkType, long pointId, long recordId) {
        return PointCalcLinkDao.insertLink(db, linkType, pointId, recordId);
    }
}
