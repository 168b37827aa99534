package com.bratania.project.data.sql;

import android.content.ContentValues;

import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.MiniCadDatabase;
import com.bratania.project.data.SurveyPoint;

/**
 * Stores where a project point came from as a row of SourceRecordTable (source = e.g. the key of
 * the JobXML job it was imported from).
 */
public final class PointSqlHelper {

	private PointSqlHelper() {
	}

	/** The id of the new source record, or -1. */
	public static long savePoint(MiniCadDatabase db, String source, boolean flag1, boolean flag2, SurveyPoint pt) {
		if (!(db instanceof DbConnection) || pt == null) {
			return -1;
		}
		DbConnection d = (DbConnection) db;
		if (!d.execSQL(SourceRecordTable.SQL_CREATE)) {
			return -1;
		}
		ContentValues v = new ContentValues();
		v.put("Source", source == null ? "" : source);
		v.put("Flag1", flag1 ? 1 : 0);
		v.put("Flag2", flag2 ? 1 : 0);
		v.put("PointID", pt.getID());
		v.put("PointName", pt.getName());
		v.put("North", pt.getNorth());
		v.put("East", pt.getEast());
		v.put("Height", pt.getHeight());
		v.put("Latitude", pt.getLatitude());
		v.put("Longitude", pt.getLongitude());
		v.put("Altitude", pt.getAltitude());
		v.put("UTCTime", System.currentTimeMillis());
		return d.insert(SourceRecordTable.TABLE, v);
	}
}
