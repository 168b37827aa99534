/*
 * Stores a raw record of a point in the open project's SourceRecordTable.
 */
package com.bratania.project.data.sql;

import com.bratania.survey.record.RecordPoint;

/** Raw records of points (see SourceRecordTable). */
public final class RawRecordDao {

    private RawRecordDao() {
    }

    public static long insert(String source, boolean flag1, boolean flag2, RecordPoint p) {
        // Gives -1 when no project is open.
        return SourceRecordTable.insert(null, source, flag1, flag2, p);
    }
}
