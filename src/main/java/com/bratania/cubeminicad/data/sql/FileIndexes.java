package com.bratania.cubeminicad.data.sql;

import android.database.Cursor;

/** Column indexes of a CADGeoRefImage query result (-1 for columns not in the result). */
final class FileIndexes {

	final int iIndexID;
	final int iIndexFileName;
	final int iIndexPathName;
	final int iIndexMethod;
	final int iIndexCount;

	FileIndexes(final Cursor cursor) {
		iIndexID = cursor.getColumnIndex("ID");
		iIndexFileName = cursor.getColumnIndex("FileName");
		iIndexPathName = cursor.getColumnIndex("PathName");
		iIndexMethod = cursor.getColumnIndex("Method");
		iIndexCount = cursor.getColumnIndex("Count");
	}
}
