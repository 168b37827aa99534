/*
 * Maps the volume table's columns between a database cursor and an AreaCalcRecord. The constructor
 * resolves each column name to its position in one cursor, so row readers can fetch values by
 * stored index instead of repeating name lookups; TableCache.getVolumes holds a single shared
 * instance. The static toContentValues goes the other way, turning one record into a
 * column-name-to-value map for writing to the database under the same names. Columns form two
 * parallel blocks, ENT1 and ENT2, filled from the record's refDefs1 and refDefs2, followed by
 * fill, cut and area totals.
 */
package com.bratania.project.data.sql;

import android.content.ContentValues;
import android.database.Cursor;
import com.bratania.project.data.AreaCalcRecord;

public final class VolumeColumns {
	
	/**
	 * Every index starts at -1, which is also what Cursor.getColumnIndex returns for a name the
	 * cursor lacks, so after construction a -1 means the column was absent from the cursor this
	 * object was built from.
	 */
	public int iID = -1;
	public int iDeleteSign = -1;
	public int iNAME = -1;
	public int iNOTES = -1;
	public int iTIMESTAMP = -1;
	public int iENTTYPE1 = -1;
	public int iENT1ID = -1;
	public int iENT1MODE = -1;
	public int iENT1PARAMF1 = -1;
	public int iENT1PARAMF2 = -1;
	public int iENT1PARAMF3 = -1;
	public int iENT1PARAMF4 = -1;
	public int iENT1PARAMF5 = -1;
	public int iENT1PARAMF6 = -1;
	public int iENT1PARAMF7 = -1;
	public int iENT1PARAMF8 = -1;
	public int iENT1PARAMF9 = -1;
	public int iENT1PARAMF10 = -1;
	public int iENT1PARAMF11 = -1;
	public int iENT1PARAMF12 = -1;
	public int iENT1PARAMI1 = -1;
	public int iENT1PARAMI2 = -1;
	public int iENT1PARAMI3 = -1;
	public int iENT1PARAMI4 = -1;
	public int iENT1PARAMI5 = -1;
	public int iENT1PARAMI6 = -1;
	public int iENT1PARAMS1 = -1;
	public int iENT1PARAMS2 = -1;
	public int iENT1PARAMS3 = -1;
	public int iENT1PARAMS4 = -1;
	public int iENT1PARAMS5 = -1;
	public int iENT1PARAMS6 = -1;
	/**
	 * The second entity repeats the first block's layout under the ENT2 prefix, so a column added
	 * to one block usually needs the matching change in the other, both in the constructor and in
	 * toContentValues.
	 */
	public int iENTTYPE2 = -1;
	public int iENT2ID = -1;
	public int iENT2MODE = -1;
	public int iENT2PARAMF1 = -1;
	public int iENT2PARAMF2 = -1;
	public int iENT2PARAMF3 = -1;
	public int iENT2PARAMF4 = -1;
	public int iENT2PARAMF5 = -1;
	public int iENT2PARAMF6 = -1;
	public int iENT2PARAMF7 = -1;
	public int iENT2PARAMF8 = -1;
	public int iENT2PARAMF9 = -1;
	public int iENT2PARAMF10 = -1;
	public int iENT2PARAMF11 = -1;
	public int iENT2PARAMF12 = -1;
	public int iENT2PARAMI1 = -1;
	public int iENT2PARAMI2 = -1;
	public int iENT2PARAMI3 = -1;
	public int iENT2PARAMI4 = -1;
	public int iENT2PARAMI5 = -1;
	public int iENT2PARAMI6 = -1;
	public int iENT2PARAMS1 = -1;
	public int iENT2PARAMS2 = -1;
	public int iENT2PARAMS3 = -1;
	public int iENT2PARAMS4 = -1;
	public int iENT2PARAMS5 = -1;
	public int iENT2PARAMS6 = -1;
	/**
	 * Fill and cut values in given, calculated and final variants, followed by three area values
	 * for each of the two entities.
	 */
	public int iGIVENFILL = -1;
	public int iGIVENCUT = -1;
	public int iCALCFILL = -1;
	public int iCALCCUT = -1;
	public int iFINALFILL = -1;
	public int iFINALCUT = -1;
	public int iENT1CALCAREAXY = -1;
	public int iENT1CALCAREA2D = -1;
	public int iENT1CALCAREA3D = -1;
	public int iENT2CALCAREAXY = -1;
	public int iENT2CALCAREA2D = -1;
	public int iENT2CALCAREA3D = -1;
	
	/**
	 * Only column names are consulted, so the cursor need not be positioned on a row. Each index
	 * is tied to this cursor's column order, and reusing the object with a cursor from a different
	 * projection yields wrong positions.
	 */
	public VolumeColumns(Cursor cursor) {
		// For a query selecting ID, DeleteSign and NAME in that order, this gives iID 0,
		// iDeleteSign 1, iNAME 2, and every other field -1.
		iID = cursor.getColumnIndex("ID");
		iDeleteSign = cursor.getColumnIndex("DeleteSign");
		iNAME = cursor.getColumnIndex("NAME");
		iNOTES = cursor.getColumnIndex("NOTES");
		iTIMESTAMP = cursor.getColumnIndex("TIMESTAMP");
		// Names read here must match the keys written in toContentValues exactly; for example the
		// type column is ENTTYPE1, not ENT1TYPE, in both places.
		iENTTYPE1 = cursor.getColumnIndex("ENTTYPE1");
		iENT1ID = cursor.getColumnIndex("ENT1ID");
		iENT1MODE = cursor.getColumnIndex("ENT1MODE");
		iENT1PARAMF1 = cursor.getColumnIndex("ENT1PARAMF1");
		iENT1PARAMF2 = cursor.getColumnIndex("ENT1PARAMF2");
		iENT1PARAMF3 = cursor.getColumnIndex("ENT1PARAMF3");
		iENT1PARAMF4 = cursor.getColumnIndex("ENT1PARAMF4");
		iENT1PARAMF5 = cursor.getColumnIndex("ENT1PARAMF5");
		iENT1PARAMF6 = cursor.getColumnIndex("ENT1PARAMF6");
		iENT1PARAMF7 = cursor.getColumnIndex("ENT1PARAMF7");
		iENT1PARAMF8 = cursor.getColumnIndex("ENT1PARAMF8");
		iENT1PARAMF9 = cursor.getColumnIndex("ENT1PARAMF9");
		iENT1PARAMF10 = cursor.getColumnIndex("ENT1PARAMF10");
		iENT1PARAMF11 = cursor.getColumnIndex("ENT1PARAMF11");
		iENT1PARAMF12 = cursor.getColumnIndex("ENT1PARAMF12");
		iENT1PARAMI1 = cursor.getColumnIndex("ENT1PARAMI1");
		iENT1PARAMI2 = cursor.getColumnIndex("ENT1PARAMI2");
		iENT1PARAMI3 = cursor.getColumnIndex("ENT1PARAMI3");
		iENT1PARAMI4 = cursor.getColumnIndex("ENT1PARAMI4");
		iENT1PARAMI5 = cursor.getColumnIndex("ENT1PARAMI5");
		iENT1PARAMI6 = cursor.getColumnIndex("ENT1PARAMI6");
		iENT1PARAMS1 = cursor.getColumnIndex("ENT1PARAMS1");
		iENT1PARAMS2 = cursor.getColumnIndex("ENT1PARAMS2");
		iENT1PARAMS3 = cursor.getColumnIndex("ENT1PARAMS3");
		iENT1PARAMS4 = cursor.getColumnIndex("ENT1PARAMS4");
		iENT1PARAMS5 = cursor.getColumnIndex("ENT1PARAMS5");
		iENT1PARAMS6 = cursor.getColumnIndex("ENT1PARAMS6");
		iENTTYPE2 = cursor.getColumnIndex("ENTTYPE2");
		iENT2ID = cursor.getColumnIndex("ENT2ID");
		iENT2MODE = cursor.getColumnIndex("ENT2MODE");
		iENT2PARAMF1 = cursor.getColumnIndex("ENT2PARAMF1");
		iENT2PARAMF2 = cursor.getColumnIndex("ENT2PARAMF2");
		iENT2PARAMF3 = cursor.getColumnIndex("ENT2PARAMF3");
		iENT2PARAMF4 = cursor.getColumnIndex("ENT2PARAMF4");
		iENT2PARAMF5 = cursor.getColumnIndex("ENT2PARAMF5");
		iENT2PARAMF6 = cursor.getColumnIndex("ENT2PARAMF6");
		iENT2PARAMF7 = cursor.getColumnIndex("ENT2PARAMF7");
		iENT2PARAMF8 = cursor.getColumnIndex("ENT2PARAMF8");
		iENT2PARAMF9 = cursor.getColumnIndex("ENT2PARAMF9");
		iENT2PARAMF10 = cursor.getColumnIndex("ENT2PARAMF10");
		iENT2PARAMF11 = cursor.getColumnIndex("ENT2PARAMF11");
		iENT2PARAMF12 = cursor.getColumnIndex("ENT2PARAMF12");
		iENT2PARAMI1 = cursor.getColumnIndex("ENT2PARAMI1");
		iENT2PARAMI2 = cursor.getColumnIndex("ENT2PARAMI2");
		iENT2PARAMI3 = cursor.getColumnIndex("ENT2PARAMI3");
		iENT2PARAMI4 = cursor.getColumnIndex("ENT2PARAMI4");
		iENT2PARAMI5 = cursor.getColumnIndex("ENT2PARAMI5");
		iENT2PARAMI6 = cursor.getColumnIndex("ENT2PARAMI6");
		iENT2PARAMS1 = cursor.getColumnIndex("ENT2PARAMS1");
		iENT2PARAMS2 = cursor.getColumnIndex("ENT2PARAMS2");
		iENT2PARAMS3 = cursor.getColumnIndex("ENT2PARAMS3");
		iENT2PARAMS4 = cursor.getColumnIndex("ENT2PARAMS4");
		iENT2PARAMS5 = cursor.getColumnIndex("ENT2PARAMS5");
		iENT2PARAMS6 = cursor.getColumnIndex("ENT2PARAMS6");
		// The totals and areas sit after both entity blocks, so their indexes depend on how the
		// query orders its columns, not on where they appear in this list.
		iGIVENFILL = cursor.getColumnIndex("GIVENFILL");
		iGIVENCUT = cursor.getColumnIndex("GIVENCUT");
		iCALCFILL = cursor.getColumnIndex("CALCFILL");
		iCALCCUT = cursor.getColumnIndex("CALCCUT");
		iFINALFILL = cursor.getColumnIndex("FINALFILL");
		iFINALCUT = cursor.getColumnIndex("FINALCUT");
		iENT1CALCAREAXY = cursor.getColumnIndex("ENT1CALCAREAXY");
		iENT1CALCAREA2D = cursor.getColumnIndex("ENT1CALCAREA2D");
		iENT1CALCAREA3D = cursor.getColumnIndex("ENT1CALCAREA3D");
		iENT2CALCAREAXY = cursor.getColumnIndex("ENT2CALCAREAXY");
		iENT2CALCAREA2D = cursor.getColumnIndex("ENT2CALCAREA2D");
		iENT2CALCAREA3D = cursor.getColumnIndex("ENT2CALCAREA3D");
	}
	
	/**
	 * Builds the full column set for one record. volume, refDefs1 and refDefs2 must all be
	 * non-null, because each is dereferenced with no check. No ID entry is added, so the record
	 * never supplies the row id through this map.
	 */
	public static ContentValues toContentValues(AreaCalcRecord volume) {
		ContentValues values = new ContentValues();
		// DeleteSign is written as 0 for every record, so any row saved through this map carries a
		// zero delete sign whatever it held before.
		values.put("DeleteSign", 0);
		// ContentValues picks the put overload from the Java type of each record field; a null
		// String stores a null value under its key rather than omitting the key.
		values.put("NAME", volume.NAME);
		values.put("NOTES", volume.NOTES);
		values.put("TIMESTAMP", volume.TIMESTAMP);
		// refDefs1 fills the ENT1 columns field for field, with ENTTYPE, ENTID and ENTMODE going
		// to ENTTYPE1, ENT1ID and ENT1MODE.
		values.put("ENTTYPE1", volume.refDefs1.ENTTYPE);
		values.put("ENT1ID", volume.refDefs1.ENTID);
		values.put("ENT1MODE", volume.refDefs1.ENTMODE);
		values.put("ENT1PARAMF1", volume.refDefs1.ENTPARAMF1);
		values.put("ENT1PARAMF2", volume.refDefs1.ENTPARAMF2);
		values.put("ENT1PARAMF3", volume.refDefs1.ENTPARAMF3);
		values.put("ENT1PARAMF4", volume.refDefs1.ENTPARAMF4);
		values.put("ENT1PARAMF5", volume.refDefs1.ENTPARAMF5);
		values.put("ENT1PARAMF6", volume.refDefs1.ENTPARAMF6);
		values.put("ENT1PARAMF7", volume.refDefs1.ENTPARAMF7);
		values.put("ENT1PARAMF8", volume.refDefs1.ENTPARAMF8);
		values.put("ENT1PARAMF9", volume.refDefs1.ENTPARAMF9);
		values.put("ENT1PARAMF10", volume.refDefs1.ENTPARAMF10);
		values.put("ENT1PARAMF11", volume.refDefs1.ENTPARAMF11);
		values.put("ENT1PARAMF12", volume.refDefs1.ENTPARAMF12);
		values.put("ENT1PARAMI1", volume.refDefs1.ENTPARAMI1);
		values.put("ENT1PARAMI2", volume.refDefs1.ENTPARAMI2);
		values.put("ENT1PARAMI3", volume.refDefs1.ENTPARAMI3);
		values.put("ENT1PARAMI4", volume.refDefs1.ENTPARAMI4);
		values.put("ENT1PARAMI5", volume.refDefs1.ENTPARAMI5);
		values.put("ENT1PARAMI6", volume.refDefs1.ENTPARAMI6);
		values.put("ENT1PARAMS1", volume.refDefs1.ENTPARAMS1);
		values.put("ENT1PARAMS2", volume.refDefs1.ENTPARAMS2);
		values.put("ENT1PARAMS3", volume.refDefs1.ENTPARAMS3);
		values.put("ENT1PARAMS4", volume.refDefs1.ENTPARAMS4);
		values.put("ENT1PARAMS5", volume.refDefs1.ENTPARAMS5);
		values.put("ENT1PARAMS6", volume.refDefs1.ENTPARAMS6);
		// refDefs2 fills the ENT2 columns with the same field-to-column mapping used for refDefs1
		// above.
		values.put("ENTTYPE2", volume.refDefs2.ENTTYPE);
		values.put("ENT2ID", volume.refDefs2.ENTID);
		values.put("ENT2MODE", volume.refDefs2.ENTMODE);
		values.put("ENT2PARAMF1", volume.refDefs2.ENTPARAMF1);
		values.put("ENT2PARAMF2", volume.refDefs2.ENTPARAMF2);
		values.put("ENT2PARAMF3", volume.refDefs2.ENTPARAMF3);
		values.put("ENT2PARAMF4", volume.refDefs2.ENTPARAMF4);
		values.put("ENT2PARAMF5", volume.refDefs2.ENTPARAMF5);
		values.put("ENT2PARAMF6", volume.refDefs2.ENTPARAMF6);
		values.put("ENT2PARAMF7", volume.refDefs2.ENTPARAMF7);
		values.put("ENT2PARAMF8", volume.refDefs2.ENTPARAMF8);
		values.put("ENT2PARAMF9", volume.refDefs2.ENTPARAMF9);
		values.put("ENT2PARAMF10", volume.refDefs2.ENTPARAMF10);
		values.put("ENT2PARAMF11", volume.refDefs2.ENTPARAMF11);
		values.put("ENT2PARAMF12", volume.refDefs2.ENTPARAMF12);
		values.put("ENT2PARAMI1", volume.refDefs2.ENTPARAMI1);
		values.put("ENT2PARAMI2", volume.refDefs2.ENTPARAMI2);
		values.put("ENT2PARAMI3", volume.refDefs2.ENTPARAMI3);
		values.put("ENT2PARAMI4", volume.refDefs2.ENTPARAMI4);
		values.put("ENT2PARAMI5", volume.refDefs2.ENTPARAMI5);
		values.put("ENT2PARAMI6", volume.refDefs2.ENTPARAMI6);
		values.put("ENT2PARAMS1", volume.refDefs2.ENTPARAMS1);
		values.put("ENT2PARAMS2", volume.refDefs2.ENTPARAMS2);
		values.put("ENT2PARAMS3", volume.refDefs2.ENTPARAMS3);
		values.put("ENT2PARAMS4", volume.refDefs2.ENTPARAMS4);
		values.put("ENT2PARAMS5", volume.refDefs2.ENTPARAMS5);
		values.put("ENT2PARAMS6", volume.refDefs2.ENTPARAMS6);
		// Fill, cut and area values are copied straight from the record, with no rounding or
		// recomputation here.
		values.put("GIVENFILL", volume.GIVENFILL);
		values.put("GIVENCUT", volume.GIVENCUT);
		values.put("CALCFILL", volume.CALCFILL);
		values.put("CALCCUT", volume.CALCCUT);
		values.put("FINALFILL", volume.FINALFILL);
		values.put("FINALCUT", volume.FINALCUT);
		values.put("ENT1CALCAREAXY", volume.ENT1CALCAREAXY);
		values.put("ENT1CALCAREA2D", volume.ENT1CALCAREA2D);
		values.put("ENT1CALCAREA3D", volume.ENT1CALCAREA3D);
		values.put("ENT2CALCAREAXY", volume.ENT2CALCAREAXY);
		values.put("ENT2CALCAREA2D", volume.ENT2CALCAREA2D);
		values.put("ENT2CALCAREA3D", volume.ENT2CALCAREA3D);
		// The map holds 70 entries, one for every column the constructor looks up except ID: four
		// header columns, 27 for each entity, six fill and cut values and six areas.
		return values;

	}
	
}
