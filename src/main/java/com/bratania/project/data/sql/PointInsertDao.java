package com.bratania.project.data.sql;

import com.bratania.survey.record.RecordPoint;

/** Calculation records of calculated points (see SourceRecordTable). */
public final class PointInsertDao {

    private PointInsertDao() {
    }

    /** Stores the calculation record of the point; its id, or -1. */
    public static long insertCalcRecord(RecordPoint p) {
        return SourceRecordTable.insert(null, "*calculation*", true, false, p);
    }
}
