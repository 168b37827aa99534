/*
 * Stores a sketch point's record through SourceRecordTable's PointRecord overload, which writes a
 * null name as empty.
 */
package com.bratania.project.data.sql;

import com.bratania.survey.record.PointRecord;

/** Records of sketch (calculated) points (see SourceRecordTable). */
public final class PointQueries {

    private PointQueries() {
    }

    public static long insertSketchPoint(String source, boolean flag1, boolean flag2, PointRecord p) {
        // The null database selects the open project's.
        return SourceRecordTable.insert(null, source, flag1, flag2, p);
    }
}
