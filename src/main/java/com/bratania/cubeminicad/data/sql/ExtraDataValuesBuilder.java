/*
 * Builds one CADEntities_ExtraData row tying an item's class id, name and value to the entity id;
 * every row built is marked not deleted, and ID is left for the table to assign.
 */
package com.bratania.cubeminicad.data.sql;

import android.content.ContentValues;

import com.bratania.cubeminicad.ExtraDataHolder;

/** Row values of CADEntities_ExtraData for one extra data item. */
public final class ExtraDataValuesBuilder {

	private ExtraDataValuesBuilder() {
	}

	public static ContentValues toContentValues(final long entityId, final ExtraDataHolder.ExtraDataItem item) {
		final ContentValues values = new ContentValues();
		values.put("ENTITYID", entityId);
		values.put("CLASSID", item.getClassId().asInt());
		values.put("NAME", item.getName());
		values.put("VALUE", item.getValue());
		values.put("DELETED", 0);
		return values;
	}
}
