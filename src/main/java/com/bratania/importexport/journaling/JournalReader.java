package com.bratania.importexport.journaling;

import android.database.Cursor;

import com.bratania.Fieldbook.SurveyRecord;
import com.bratania.cube.project_db.PointManager;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.sql.Journal;
import com.bratania.project.data.sql.JournalTable;
import com.bratania.project.data.sql.Point2;
import com.bratania.project.data.sql.PointTable;
import com.bratania.project.data.sql.TableCache;

/**
 * Reads the journal of a project database in record order and hands each entry, with the point
 * it refers to (MainPointID), to a listener: GPS records (class 100) as base (type 100) or
 * baseline (a point measured, type 1), total station records (class 200) as TPS entries.
 */
public final class JournalReader {

    /** One journal record and its point (null when the point is not in the database). */
    public static final class Entry extends JournalExchange.JournalEntry {
        public Entry(JournalTable.JournalRecord jRec, SurveyPoint pn) {
            super(jRec, pn);
        }
    }

    /** Told each journal entry; the target is the object the listener fills. */
    public interface Listener<T> {
        enum BaseResult { Ok, Skipped }

        enum BaselineResult { Ok, Skipped }

        enum TpsResult { Ok, Skipped }

        boolean isEnabled();

        BaseResult processBase(Entry oRec, T oTarget);

        BaselineResult processBaseline(Entry oRec, T oTarget);

        TpsResult processTps(Entry oRec, T oTarget);
    }

    private final PointManager mPointManager;

    public JournalReader(PointManager pointManager) {
        mPointManager = pointManager;
    }

    /**
     * Reads every journal record of the point manager's database (deleted ones too; the listener
     * decides) and hands it to the listener. Nothing is read when the listener is disabled or
     * there is no open database. progress is not used.
     */
    public <T> void read(Listener<T> listener, T target, Object progress) {
        if (listener == null || !listener.isEnabled() || mPointManager == null)
            return;
        final SqlDatabase db = mPointManager.getDatabase();
        if (db == null || !db.isOpen())
            return;
        Cursor cursor = db.query(JournalTable.TableName_Journal, null, null, null, "ID");
        if (cursor == null)
            return;
        try {
            final Journal columns = TableCache.getJournal(cursor);
            while (cursor.moveToNext()) {
                final JournalTable.JournalRecord rec = columns.readRecord(cursor, null);
                if (rec == null)
                    continue;
                final Entry entry = new Entry(rec, findPoint(db, rec.MainPointID));
                if (rec.ActionClass == SurveyRecord.ACTION_CLASS_GPS) {
                    if (rec.ActionType == SurveyRecord.ACTION_TYPE_EDIT_GPS_BASE)
                        listener.processBase(entry, target);
                    else if (rec.ActionType == JournalTable.ACTION_TYPE_POINT_MEASURED)
                        listener.processBaseline(entry, target);
                } else if (rec.ActionClass == SurveyRecord.ACTION_CLASS_TPS) {
                    listener.processTps(entry, target);
                }
            }
        } finally {
            cursor.close();
        }
    }

    /** The point with the id, or null. */
    private static SurveyPoint findPoint(SqlDatabase db, long pointId) {
        if (pointId < 0)
            return null;
        Cursor c = db.query(PointTable.TableName_Point, null, "ID=?", new String[] { String.valueOf(pointId) }, null);
        if (c == null)
            return null;
        try {
            if (!c.moveToNext())
                return null;
            final Point2 columns = TableCache.getPoint(c);
            return new SurveyPoint(c, columns);
        } finally {
            c.close();
        }
    }
}
