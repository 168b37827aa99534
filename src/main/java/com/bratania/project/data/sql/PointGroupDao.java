package com.bratania.project.data.sql;

import com.bratania.cubebasedefs.DbConnection;

/** Groups of points (a point and its records), stored as links (see PointCalcLinkDao). */
public final class PointGroupDao {

    private PointGroupDao() {
    }

    public static long addMember(DbConnection db, int groupType, long pointId, long memberId) {
        return PointCalcLinkDao.insertLink(db, groupType, pointId, memberId);
    }
}
