/*
 * Creates the entity table and the extra data table on an open database when each is missing;
 * tables already present are left untouched, so calling updateSchema again does nothing.
 */
package com.bratania.cubeminicad.data.sql;

import com.bratania.cubebasedefs.SqlDatabase;

/** Creates the CADEntities and CADEntities_ExtraData tables when a project lacks them. */
public final class EntitiesSchema {

	public static final String extraDataTableName = "CADEntities_ExtraData";

	public static final String[] TableFieldDefs_CADEntitiesExtraData = {
			"ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE",
			"ENTITYID INTEGER DEFAULT (-1)",
			"CLASSID INTEGER DEFAULT 0",
			"NAME CHAR DEFAULT ''",
			"VALUE CHAR DEFAULT ''",
			"DELETED BOOL DEFAULT 0"
	};

	private EntitiesSchema() {
	}

	/**
	 * Joins the column definitions with commas into one statement, e.g. table T with {"A INT", "B
	 * INT"} gives "CREATE TABLE T (A INT, B INT);".
	 */
	private static String createSql(final String table, final String[] columnDefs) {
		return "CREATE TABLE " + table + " (" + String.join(", ", columnDefs) + ");";
	}

	public static void updateSchema(final SqlDatabase db) {
		if ((db == null) || !db.isOpen()) {
			return;
		}
		if (!db.tableExists(EntityValuesBuilder.TABLE)) {
			db.execSQL(createSql(EntityValuesBuilder.TABLE, EntityValuesBuilder.TableFieldDefs_CADEntities));
		}
		if (!db.tableExists(extraDataTableName)) {
			db.execSQL(createSql(extraDataTableName, TableFieldDefs_CADEntitiesExtraData));
		}
	}
}
