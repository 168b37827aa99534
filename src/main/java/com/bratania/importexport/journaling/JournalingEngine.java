package com.bratania.importexport.journaling;

import android.database.Cursor;

import com.bratania.cube.project_db.PointData;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.sql.Journal;
import com.bratania.project.data.sql.JournalTable;
import com.bratania.project.data.sql.PointTable;
import com.bratania.project.data.sql.TableCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Replays the journal of a data file (its Journal table, in record order) to a handler, as an
 * export walks the survey history: first every record through processItem (the GNSS records),
 * then every record through applyRecord (the total station setups and observations), each with
 * the point it refers to.
 */
public final class JournalingEngine {

    /** What an export does with the journal records. */
    public interface Handler {
        enum Result { Ok, Skip }

        enum ItemOutcome { Ok, Skipped, Failed }

        enum ActionResult { Ok, Stop }

        /** Before processItem; Skip leaves the record out of both passes. */
        Result prepare(JournalItem ctx, Object params);

        boolean hasPendingWrites();

        ItemOutcome processItem(JournalItem ctx, Object params);

        /** Stop ends the second pass. */
        ActionResult applyRecord(JournalItem ctx, Object params);
    }

    /**
     * One journal record, the point it refers to (MainPointID; null when it is not in the file)
     * and the mean WGS84 position of all GNSS records of the file (NaN when there are none).
     */
    public static final class JournalItem {
        public final JournalAction jRec;
        public final SurveyPoint pn;
        public final GpsCoordinates gpsAvgOfAllCoords;

        JournalItem(JournalAction jRec, SurveyPoint pn, GpsCoordinates avg) {
            this.jRec = jRec;
            this.pn = pn;
            this.gpsAvgOfAllCoords = avg;
        }
    }

    /** The data file being replayed, for findPoint. */
    private static volatile PointData sCurrent;

    private final PointData mData;

    public JournalingEngine(PointData data) {
        mData = data;
    }

    /** Replays the journal to the handler with params; progress is not used. */
    public void process(Handler handler, Object params, Object progress) {
        List<JournalItem> items = readItems();
        sCurrent = mData;
        try {
            List<JournalItem> taken = new ArrayList<>(items.size());
            for (JournalItem item : items) {
                if (handler.prepare(item, params) != Handler.Result.Ok)
                    continue;
                taken.add(item);
                handler.processItem(item, params);
            }
            for (JournalItem item : taken) {
                if (handler.applyRecord(item, params) != Handler.ActionResult.Ok)
                    break;
            }
        } finally {
            sCurrent = null;
        }
    }

    private List<JournalItem> readItems() {
        List<JournalItem> items = new ArrayList<>();
        Cursor c = mData.rawQuery("SELECT * FROM " + JournalTable.TableName_Journal + " ORDER BY ID", null);
        if (c == null)
            return items;
        GpsCoordinates avg = averageOfGnssRecords();
        try {
            Journal columns = TableCache.getJournal(c);
            int prevClass = 0;
            while (c.moveToNext()) {
                JournalAction rec = new JournalAction();
                columns.readRecord(c, rec);
                rec.prevActionClass = prevClass;
                prevClass = rec.ActionClass;
                items.add(new JournalItem(rec, findPoint(mData, rec.MainPointID), avg));
            }
        } finally {
            c.close();
        }
        return items;
    }

    private GpsCoordinates averageOfGnssRecords() {
        GpsCoordinates avg = new GpsCoordinates();
        avg.setAllNaN();
        Cursor c = mData.rawQuery("SELECT AVG(WGS84Latitude), AVG(WGS84Longitude), AVG(WGS84AltitudeAtAPC), COUNT(*) FROM GPSCoordinate", null);
        if (c == null)
            return avg;
        try {
            if (c.moveToFirst() && c.getLong(3) > 0)
                avg.set(c.getDouble(0), c.getDouble(1), c.getDouble(2));
        } finally {
            c.close();
        }
        return avg;
    }

    /** The point with the id in the data file being replayed, or null. */
    public static SurveyPoint findPoint(long pointId) {
        PointData data = sCurrent;
        return data == null ? null : findPoint(data, pointId);
    }

    private static SurveyPoint findPoint(PointData data, long pointId) {
        if (pointId < 0)
            return null;
        Cursor c = data.rawQuery("SELECT * FROM " + PointTable.TableName_Point + " WHERE ID = ?", new String[]{String.valueOf(pointId)});
        if (c == null)
            return null;
        try {
            return c.moveToNext() ? new SurveyPoint(c, TableCache.getPoint(c)) : null;
        } finally {
            c.close();
        }
    }
}
