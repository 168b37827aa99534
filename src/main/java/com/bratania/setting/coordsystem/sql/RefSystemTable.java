package com.bratania.setting.coordsystem.sql;

import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;

import java.util.ArrayList;

/**
 * Reads the live rows (DELETED=0) of the RefSystems table of a coordinate system database.
 */
public final class RefSystemTable {

	public static final String TableName_RefSystems = "RefSystems";

	private RefSystemTable() {
	}

	/**
	 * Fills result with every live system, ordered by country and name. Without isAddMode the
	 * list is cleared first. Nothing happens for a null or closed database or a null list.
	 */
	public static void fillRefSystems(SqlDatabase database, ArrayList<CoordinateSystemState> result, boolean isAddMode) {
		if (database == null || !database.isOpen() || result == null)
			return;
		if (!isAddMode)
			result.clear();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from " + TableName_RefSystems
					+ " where DELETED=0 order by COUNTRY, SYSTEMNAME asc;", null);
			if (cursor != null) {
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
