package com.bratania.project.data.sql;

import com.bratania.cubebasedefs.SqlDatabase;

/** Links of a point to its sketch record (see PointCalcLinkDao). */
public final class PointSketchUpdater {

    private PointSketchUpdater() {
    }

    public static long setSketchFlag(SqlDatabase db, int linkType, long pointId, long sketchId) {
        return PointCalcLinkDao.insertLink(db, linkType, pointId, sketchId);
    }
}
