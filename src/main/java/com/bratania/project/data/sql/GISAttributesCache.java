package com.bratania.project.data.sql;

/**
 * Column indexes of the GISAttributes table, worked out once from the first cursor read (the
 * table's layout does not change while the app runs). Guarded by the class lock.
 */
public final class GISAttributesCache {

	/** The column indexes of a "select *" on GISAttributes, or null before the first read. */
	public static GISAttributesDao gisAttributes_fi = null;

	private GISAttributesCache() {
	}
}
