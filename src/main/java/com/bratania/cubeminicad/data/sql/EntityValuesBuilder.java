/*
 * Turns a CadEntity into the ContentValues of one CADEntities row, keyed by the column names of
 * TableFieldDefs_CADEntities, the same list EntitiesSchema uses to create the table.
 */
package com.bratania.cubeminicad.data.sql;

import android.content.ContentValues;

import com.bratania.cubeminicad.CadEntity;

/** Row values of the CADEntities table for one entity. */
public final class EntityValuesBuilder {

	public static final String TABLE = "CADEntities";

	/** Column definitions of the CADEntities table. */
	public static final String[] TableFieldDefs_CADEntities = {
			"ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE",
			"Name CHAR DEFAULT ''",
			"EntType INTEGER DEFAULT 0",
			"SubType INTEGER DEFAULT 0",
			"LayerID INTEGER DEFAULT -1",
			"ColorID INTEGER DEFAULT 256",
			"LnTypeID INTEGER DEFAULT -1",
			"PtSymbolID INTEGER DEFAULT -1",
			"Closed BOOL DEFAULT 0",
			"StrParam0 CHAR DEFAULT ''",
			"StrParam1 CHAR DEFAULT ''",
			"StrParam2 CHAR DEFAULT ''",
			"StrParam3 CHAR DEFAULT ''",
			"DblParam0 DOUBLE DEFAULT 0",
			"DblParam1 DOUBLE DEFAULT 0",
			"DblParam2 DOUBLE DEFAULT 0",
			"DblParam3 DOUBLE DEFAULT 0",
			"IntParam0 INTEGER DEFAULT 0",
			"IntParam1 INTEGER DEFAULT 0",
			"IntParam2 INTEGER DEFAULT 0",
			"IntParam3 INTEGER DEFAULT 0",
			"InfoFlags INTEGER DEFAULT 0",
			"OpUUID CHAR DEFAULT ''",
			"Deleted BOOL DEFAULT 0"
	};

	private EntityValuesBuilder() {
	}

	/** The id column is set only for saved entities (id >= 0), so new ones are inserted. */
	public static ContentValues toContentValues(final CadEntity entity) {
		final ContentValues values = new ContentValues();
		// A negative id marks an entity not yet stored; leaving ID out lets the AUTOINCREMENT key
		// assign it, while a stored entity's row carries its own ID.
		if (entity.getId() >= 0) {
			values.put("ID", entity.getId());
		}
		values.put("Name", entity.getDisplayName());
		values.put("EntType", entity.getEntityType());
		values.put("SubType", entity.getSubType());
		values.put("LayerID", entity.getLayerId());
		values.put("ColorID", entity.getColorId());
		values.put("LnTypeID", entity.getLineTypeId());
		values.put("PtSymbolID", entity.getPtSymbolId());
		values.put("Closed", entity.isClosed() ? 1 : 0);
		// The four string, double and integer parameter slots map onto StrParam0..3, DblParam0..3
		// and IntParam0..3; pass i fills slot i of all three, e.g. i = 2 writes StrParam2,
		// DblParam2 and IntParam2.
		for (int i = 0; i < 4; i++) {
			values.put("StrParam" + i, entity.getStrParam(i));
			values.put("DblParam" + i, entity.getDblParam(i));
			values.put("IntParam" + i, entity.getIntParam(i));
		}
		values.put("InfoFlags", entity.getInfoFlags());
		values.put("OpUUID", entity.getOpUUID());
		// Deleted is the inverse of isAlive: a dead entity is written with Deleted 1 and a live
		// one with 0.
		values.put("Deleted", entity.isAlive() ? 0 : 1);
		return values;
	}
}
