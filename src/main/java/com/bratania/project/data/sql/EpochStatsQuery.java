package com.bratania.project.data.sql;

import android.database.Cursor;

import com.bratania.cubebasedefs.ProjectSqlAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * How many epochs a GNSS point was measured over and for how long: the epoch records of the
 * record gpsId (GPSCoordinate rows, or their Sub_Total), and the time between the start and end
 * time of the point.
 */
public final class EpochStatsQuery {

    public static final class EpochStats {
        public int nEpochs;
        public long nTotalTimeSeconds;
    }

    private EpochStatsQuery() {
    }

    /** Fills stats; false when the record has no epochs. */
    public static boolean load(ProjectSqlAdapter db, String gpsId, EpochStats stats) {
        if (db == null || gpsId == null || stats == null) return false;
        stats.nEpochs = 0;
        stats.nTotalTimeSeconds = 0;
        Cursor c = db.rawQuery("SELECT COUNT(*), MAX(Sub_Total) FROM GPSCoordinate WHERE ID = ?", new String[]{gpsId});
        if (c != null) {
            try {
                if (c.moveToFirst()) stats.nEpochs = Math.max(c.getInt(0), c.isNull(1) ? 0 : c.getInt(1));
            } finally {
                c.close();
            }
        }
        c = db.rawQuery("SELECT StartTime, EndTime FROM " + PointTable.TableName_Point + " WHERE GPSID = ? LIMIT 1", new String[]{gpsId});
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    long s = f.parse(c.getString(0)).getTime(), e = f.parse(c.getString(1)).getTime();
                    stats.nTotalTimeSeconds = Math.max(0, (e - s) / 1000);
                }
            } catch (ParseException | RuntimeException ex) {
                stats.nTotalTimeSeconds = 0;
            } finally {
                c.close();
            }
        }
        return stats.nEpochs > 0;
    }
}
