/*
 * Looks up, once per query result, where each point column sits so rows can be read by index; the
 * fields are fixed at construction, so a cursor with another column order needs a new instance.
 */
package com.bratania.cubeminicad.data.sql;

import android.database.Cursor;

/** Column indexes of a CADGeoRefPoints query result (-1 for columns not in the result). */
final class PointIndexes {

	final int iIndexID;
	final int iIndexSrcName;
	final int iIndexSrcX;
	final int iIndexSrcY;
	final int iIndexDstX;
	final int iIndexDstY;
	final int iIndexSurveyID;
	final int iIndexLocalID;
	final int iIndexWeight;
	final int iIndexIgnored;
	final int iIndexCancelled;

	PointIndexes(final Cursor cursor) {
		iIndexID = cursor.getColumnIndex("ID");
		iIndexSrcName = cursor.getColumnIndex("SrcName");
		iIndexSrcX = cursor.getColumnIndex("SrcX");
		iIndexSrcY = cursor.getColumnIndex("SrcY");
		// The destination X and Y come from the DstE and DstN columns.
		iIndexDstX = cursor.getColumnIndex("DstE");
		iIndexDstY = cursor.getColumnIndex("DstN");
		iIndexSurveyID = cursor.getColumnIndex("SurveyID");
		iIndexLocalID = cursor.getColumnIndex("LocalID");
		iIndexWeight = cursor.getColumnIndex("Weight");
		iIndexIgnored = cursor.getColumnIndex("Ignored");
		iIndexCancelled = cursor.getColumnIndex("Cancelled");
	}
}
