/*
 * Keeps one shared column-index reader per table in static fields, so each reader's lookups by
 * column name run once rather than on every query. Each getter is synchronized and builds its
 * reader from the cursor passed on the first call after a reset. Later calls return that same
 * object and ignore their cursor argument. clearAll drops every cached reader, so the next getter
 * call builds a new one from whatever cursor it receives.
 */
package com.bratania.project.data.sql;

import android.database.Cursor;
import datainfo.DataItem;
import datainfo.DciTable;

public final class TableCache {
	
	/**
	 * Each field stays null until its getter first runs or it is assigned directly, and goes back
	 * to null in clearAll; the fields are public, so code outside the getters can also read or
	 * replace them.
	 */
	public static ActionRecords actionrecs_fi;
	public static ActiveStation activestn_fi;
	public static AttributeInfo ai_fi;
	public static CalcPointInfo calcptinfo_fi;
	public static Coverage cov_fi;
	public static DciTable dci_fi;
	public static DataItem di_fi;
	public static EdmSettings edmSettings_fi;
	public static GisAttributes gisAttributes_fi;
	public static GpsRecords gps_fi;
	public static Journal journal_fi;
	public static Point2 p_fi;
	public static Stakeout stakeout_fi;
	public static StationPointCursorReader tsscanareas_fi;
	public static TsScanAreaVertices tsscanareavertices_fi;
	public static VolumeColumns volumes_fi;
	
	
	/**
	 * The cursor is used only when stakeout_fi is null, so a later call with a cursor whose
	 * columns come in a different order still gets the indexes worked out from the first cursor;
	 * every getter below follows this same pattern.
	 */
	public synchronized static Stakeout getStakeout(Cursor cursor) {
		if (stakeout_fi == null) {
			stakeout_fi = new Stakeout(cursor);
		}
		return stakeout_fi;
	}
	
	public synchronized static CalcPointInfo getCalcPointInfo(Cursor cursor) {
		if (calcptinfo_fi == null) {
			calcptinfo_fi = new CalcPointInfo(cursor);
		}
		return calcptinfo_fi;
	}
	
	public synchronized static Coverage getCoverage(Cursor cursor) {
		if (cov_fi == null) {
			cov_fi = new Coverage(cursor);
		}
		return cov_fi;
	}

	public synchronized static DataItem getDataItem(Cursor cursor) {
		if (di_fi == null) {
			di_fi = new DataItem(cursor);
		}
		return di_fi;
	}
	
	public synchronized static GpsRecords getGps(Cursor cursor) {
		if (gps_fi == null) {
			gps_fi = new GpsRecords(cursor);
		}
		return gps_fi;
	}
	
	public synchronized static Journal getJournal(Cursor cursor) {
		if (journal_fi == null) {
			journal_fi = new Journal(cursor);
		}
		return journal_fi;
	}

	public synchronized static Point2 getPoint(Cursor cursor) {
		if (p_fi == null) {
			p_fi = new Point2(cursor);
		}
		return p_fi;
	}	
	
	public synchronized static TsScanAreaVertices getTsScanAreaVertices(Cursor cursor) {
		if (tsscanareavertices_fi == null) {
			tsscanareavertices_fi = new TsScanAreaVertices(cursor);
		}
		return tsscanareavertices_fi;
	}

	public synchronized static StationPointCursorReader getTsScanAreas(Cursor cursor) {
		if (tsscanareas_fi == null) {
			tsscanareas_fi = new StationPointCursorReader(cursor);
		}
		return tsscanareas_fi;
	}

	public synchronized static VolumeColumns getVolumes(Cursor cursor) {
		if (volumes_fi == null) {
			volumes_fi = new VolumeColumns(cursor);
		}
		return volumes_fi;
	}

	/**
	 * Resets all sixteen cached fields under the same class lock the getters hold, so no getter
	 * can be partway through building a reader while this runs.
	 */
	public static synchronized void clearAll() {
		dci_fi = null;
		di_fi = null;
		ai_fi = null;
		p_fi = null;
		gps_fi = null;
		cov_fi = null;
		calcptinfo_fi = null;
		gisAttributes_fi = null;
		activestn_fi = null;
		actionrecs_fi = null;
		journal_fi = null;
		stakeout_fi = null;
		tsscanareas_fi = null;
		tsscanareavertices_fi = null;
		volumes_fi = null;
		edmSettings_fi = null;
	}

}
