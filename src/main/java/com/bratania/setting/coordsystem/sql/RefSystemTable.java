/*
 * Holds the schema of the RefSystems table and two readers over its live rows, those with
 * DELETED=0. Both readers return at once for a null or closed database. Otherwise they query with
 * rawQuery and turn rows into CoordinateSystemState through RefSystemConverter, which also loads
 * each row's extra data, and they close the cursor in finally. Query errors are printed and
 * swallowed: fillRefSystems keeps whatever it had added, and findRefSystem returns null.
 */
package com.bratania.setting.coordsystem.sql;

import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;

import java.util.ArrayList;

/**
 * Reads the live rows (DELETED=0) of the RefSystems table of a coordinate system database.
 */
public final class RefSystemTable {

	public static final String TableName_RefSystems = "RefSystems";
	/**
	 * SCALEFACTOR defaults to 1 and the other numeric columns to 0; text columns are NOT NULL with
	 * default '', so rows inserted without them read back as empty strings.
	 */
	public static final String SQL_CreateTable_RefSystems = "CREATE TABLE RefSystems ("
			+ " ID INTEGER PRIMARY KEY, UUID CHAR NOT NULL DEFAULT '', COUNTRY CHAR NOT NULL DEFAULT '',"
			+ " SYSTEMNAME CHAR NOT NULL DEFAULT '', ELLIPSOIDNAME CHAR NOT NULL DEFAULT '',"
			+ " ELLIPSOIDA REAL DEFAULT 0, ELLIPSOIDINVFLAT REAL DEFAULT 0, PROJECTION CHAR NOT NULL DEFAULT '',"
			+ " PROJECTIONTYPEID INT DEFAULT 0, CENTRALMERIDIAN REAL DEFAULT 0, FALSENORTHING REAL DEFAULT 0,"
			+ " FALSEEASTING REAL DEFAULT 0, SCALEFACTOR REAL DEFAULT 1, LATOFORIGIN REAL DEFAULT 0,"
			+ " STDPARALLEL1 REAL DEFAULT 0, STDPARALLEL2 REAL DEFAULT 0, AZIMUTH REAL DEFAULT 0,"
			+ " GRIDANGLE REAL DEFAULT 0, ORIGINAL7PMODE INT DEFAULT 0, SEVPAR_MODE INT DEFAULT 0,"
			+ " SEVPAR_DX REAL DEFAULT 0, SEVPAR_DY REAL DEFAULT 0, SEVPAR_DZ REAL DEFAULT 0,"
			+ " SEVPAR_RXAS REAL DEFAULT 0, SEVPAR_RYAS REAL DEFAULT 0, SEVPAR_RZAS REAL DEFAULT 0,"
			+ " SEVPAR_SCALEPPM REAL DEFAULT 0, EXTRADATAUUID CHAR NOT NULL DEFAULT '',"
			+ " ORIGINALRSUUID CHAR NOT NULL DEFAULT '', EPSG CHAR NOT NULL DEFAULT '',"
			+ " LASTUSED INTEGER DEFAULT 0, DELETED INT NOT NULL DEFAULT 0 );";

	private RefSystemTable() {
	}

	/**
	 * Fills result with every live system, ordered by country and name. Without isAddMode the
	 * list is cleared first. Nothing happens for a null or closed database or a null list.
	 */
	public static void fillRefSystems(SqlDatabase database, ArrayList<CoordinateSystemState> result, boolean isAddMode) {
		if (database == null || !database.isOpen() || result == null)
			return;
		// In add mode rows are appended after the existing entries, so two add-mode calls on the
		// same list hold every system twice.
		if (!isAddMode)
			result.clear();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from " + TableName_RefSystems
					+ " where DELETED=0 order by COUNTRY, SYSTEMNAME asc;", null);
			if (cursor != null) {
				// One converter serves the whole result set, so the column indexes are looked up
				// once rather than per row.
				RefSystemConverter converter = new RefSystemConverter(cursor);
				while (cursor.moveToNext())
					result.add(converter.convert(database, cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * The live system with that UUID (compared without case), or null.
	 */
	public static CoordinateSystemState findRefSystem(SqlDatabase database, String uuid) {
		if (database == null || !database.isOpen() || uuid == null)
			return null;
		CoordinateSystemState rs = null;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from " + TableName_RefSystems
					+ " where DELETED=0 and UPPER(UUID)=? limit 1;", new String[]{uuid.trim().toUpperCase()});
			if (cursor != null && cursor.moveToNext())
				rs = new RefSystemConverter(cursor).convert(database, cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return rs;
	}
}
