package com.bratania.cube.project_db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

/**
 * Read access to the points of a project data file (its Point table) for an export.
 */
public class PointData {

	private SQLiteDatabase mDb;

	public PointData() {
	}

	/** Opens the data file read-only. Returns false when it is missing or cannot be opened. */
	public synchronized boolean isReady(String dbFilePath) {
		close();
		if (dbFilePath == null || !new File(dbFilePath).isFile())
			return false;
		try {
			mDb = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.OPEN_READONLY);
			return true;
		} catch (SQLiteException e) {
			mDb = null;
			return false;
		}
	}

	/**
	 * Puts the mean North and East of the points not marked deleted into northAvg[0] and
	 * eastAvg[0] (left unchanged when there are none or the file is not open).
	 */
	public synchronized void computeAverages(double[] northAvg, double[] eastAvg) {
		if (mDb == null)
			return;
		Cursor c = null;
		try {
			c = mDb.rawQuery("SELECT AVG(North), AVG(East), COUNT(*) FROM Point WHERE DeleteSign = ?", new String[] { "0" });
			if (c.moveToFirst() && c.getLong(2) > 0) {
				northAvg[0] = c.getDouble(0);
				eastAvg[0] = c.getDouble(1);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
	}

	/** The rows of a query of the open data file (args bind the ?s); null when it is not open or the query fails. */
	public synchronized Cursor rawQuery(String sql, String[] args) {
		if (mDb == null)
			return null;
		try {
			return mDb.rawQuery(sql, args);
		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		}
	}

	public Cursor rawQuery(String sql) {
		return rawQuery(sql, null);
	}

	public synchronized void close() {
		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
	}
}
