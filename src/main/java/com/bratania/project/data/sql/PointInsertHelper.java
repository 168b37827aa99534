/*
 * Stores a row of SourceRecordTable for an inserted point, always in the open project's database.
 */
package com.bratania.project.data.sql;

import com.bratania.survey.record.PointRecord;

/** Source records of inserted points (see SourceRecordTable). */
public final class PointInsertHelper {

    private PointInsertHelper() {
    }

    public static long insertSourceRecord(String source, boolean flag1, boolean flag2, PointRecord p) {
        // Gives -1 when no project is open or p is null.
        return SourceRecordTable.insert(null, source, flag1, flag2, p);
    }
}
