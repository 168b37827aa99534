package com.bratania.cubeminicad.data.sql;

import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;

/**
 * Brings an older CADLayers table up to date: renames columns that older versions named
 * differently and adds missing columns.
 */
final class LayersMigration {

	private LayersMigration() {
	}

	/**
	 * oldNames[i] is renamed to newNames[i] where the table has the old column and lacks the new
	 * one; each entry of addDefs ("Name TYPE DEFAULT ...") is added when its column is missing.
	 */
	static void migrate(final SqlDatabase db, final String[] oldNames, final String[] newNames, final String[] addDefs) {
		final String table = LayersSchema.tableName;
		try (Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 1;", null)) {
			if (cursor == null) {
				return;
			}
			for (int i = 0; (i < oldNames.length) && (i < newNames.length); i++) {
				if ((cursor.getColumnIndex(oldNames[i]) >= 0) && (cursor.getColumnIndex(newNames[i]) < 0)) {
					try {
						db.execSQL("ALTER TABLE " + table + " RENAME COLUMN " + oldNames[i] + " TO " + newNames[i] + ";");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			for (final String def : addDefs) {
				final String name = def.trim().split("\\s+")[0];
				if (cursor.getColumnIndex(name) < 0) {
					try {
						db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + def + ";");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
