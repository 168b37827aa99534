/*
 * Binds the Journal table to JournalTable.JournalRecord in both directions. The constructor
 * resolves every column name of a cursor to its position once, with -1 for a name the cursor
 * lacks. readRecord then copies the current row into a record using those positions and skips
 * absent columns, while toContentValues builds the values for an insert or update from a record. A
 * Journal object belongs to the cursor it was made from: build it after the query, move the cursor
 * to a row, then call readRecord for each row.
 */
package com.bratania.project.data.sql;

import android.content.ContentValues;
import android.database.Cursor;

/** Column positions of the Journal table, and the conversion of its rows. */
public final class Journal {
    /**
     * Each field starts at -1 and is overwritten by the constructor; a value of 0 or more is a
     * valid position in that cursor, which readRecord checks before every read.
     */
    public int iID = -1;
    public int iActionClass = -1;
    public int iActionType = -1;
    public int iDeleted = -1;
    public int iActionDescr = -1;
    public int iUTCDate = -1;
    public int iUTCTime = -1;
    public int iLinkedActionRecID = -1;
    public int iMainPointID = -1;
    public int iParamS1 = -1;
    public int iParamS2 = -1;
    public int iParamS3 = -1;
    public int iParamS4 = -1;
    public int iParamF1 = -1;
    public int iParamF2 = -1;
    public int iParamF3 = -1;
    public int iParamF4 = -1;
    public int iParamF5 = -1;
    public int iParamF6 = -1;
    public int iParamF7 = -1;
    public int iParamF8 = -1;
    public int iParamF9 = -1;
    public int iParamF10 = -1;
    public int iParamF11 = -1;
    public int iParamF12 = -1;
    public int iParamF13 = -1;
    public int iParamF14 = -1;
    public int iParamF15 = -1;
    public int iParamF16 = -1;
    public int iParamF17 = -1;
    public int iParamF18 = -1;
    public int iParamF19 = -1;
    public int iParamF20 = -1;
    public int iParamF21 = -1;
    public int iParamF22 = -1;
    public int iParamF23 = -1;
    public int iParamF24 = -1;
    public int iInfoFlags = -1;
    public int iParamL1 = -1;
    public int iParamL2 = -1;
    public int iParamL3 = -1;
    public int iParamL4 = -1;

    /**
     * Unlike GpsRecords, this takes no start column, so it suits cursors in which each name
     * appears once.
     */
    public Journal(Cursor cursor) {
        iID = cursor.getColumnIndex("ID");
        iActionClass = cursor.getColumnIndex("ActionClass");
        iActionType = cursor.getColumnIndex("ActionType");
        iDeleted = cursor.getColumnIndex("Deleted");
        iActionDescr = cursor.getColumnIndex("ActionDescr");
        iUTCDate = cursor.getColumnIndex("UTCDate");
        iUTCTime = cursor.getColumnIndex("UTCTime");
        iLinkedActionRecID = cursor.getColumnIndex("LinkedActionRecID");
        iMainPointID = cursor.getColumnIndex("MainPointID");
        iParamS1 = cursor.getColumnIndex("ParamS1");
        iParamS2 = cursor.getColumnIndex("ParamS2");
        iParamS3 = cursor.getColumnIndex("ParamS3");
        iParamS4 = cursor.getColumnIndex("ParamS4");
        iParamF1 = cursor.getColumnIndex("ParamF1");
        iParamF2 = cursor.getColumnIndex("ParamF2");
        iParamF3 = cursor.getColumnIndex("ParamF3");
        iParamF4 = cursor.getColumnIndex("ParamF4");
        iParamF5 = cursor.getColumnIndex("ParamF5");
        iParamF6 = cursor.getColumnIndex("ParamF6");
        iParamF7 = cursor.getColumnIndex("ParamF7");
        iParamF8 = cursor.getColumnIndex("ParamF8");
        iParamF9 = cursor.getColumnIndex("ParamF9");
        iParamF10 = cursor.getColumnIndex("ParamF10");
        iParamF11 = cursor.getColumnIndex("ParamF11");
        iParamF12 = cursor.getColumnIndex("ParamF12");
        iParamF13 = cursor.getColumnIndex("ParamF13");
        iParamF14 = cursor.getColumnIndex("ParamF14");
        iParamF15 = cursor.getColumnIndex("ParamF15");
        iParamF16 = cursor.getColumnIndex("ParamF16");
        iParamF17 = cursor.getColumnIndex("ParamF17");
        iParamF18 = cursor.getColumnIndex("ParamF18");
        iParamF19 = cursor.getColumnIndex("ParamF19");
        iParamF20 = cursor.getColumnIndex("ParamF20");
        iParamF21 = cursor.getColumnIndex("ParamF21");
        iParamF22 = cursor.getColumnIndex("ParamF22");
        iParamF23 = cursor.getColumnIndex("ParamF23");
        iParamF24 = cursor.getColumnIndex("ParamF24");
        iInfoFlags = cursor.getColumnIndex("InfoFlags");
        iParamL1 = cursor.getColumnIndex("ParamL1");
        iParamL2 = cursor.getColumnIndex("ParamL2");
        iParamL3 = cursor.getColumnIndex("ParamL3");
        iParamL4 = cursor.getColumnIndex("ParamL4");
    }

    /**
     * getString returns null for a NULL text column; nz turns that into an empty string, so text
     * fields read here are never null.
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** The cursor's current row, into into (or a new record when null). */
    public JournalTable.JournalRecord readRecord(Cursor cursor, JournalTable.JournalRecord into) {
        // Passing an existing record avoids a new object per row, but fields whose column is
        // missing keep their earlier values, so reusing one record across cursors with different
        // columns can carry old data into the result.
        JournalTable.JournalRecord r = into != null ? into : new JournalTable.JournalRecord();
        // ID is read into the record even though toContentValues leaves it out.
        if (iID >= 0) r.ID = cursor.getInt(iID);
        if (iActionClass >= 0) r.ActionClass = cursor.getInt(iActionClass);
        if (iActionType >= 0) r.ActionType = cursor.getInt(iActionType);
        // Deleted is stored as a number, and any nonzero value reads as true: 0 gives false, and 1
        // or 2 give true.
        if (iDeleted >= 0) r.Deleted = cursor.getInt(iDeleted) != 0;
        // ActionDescr, the UTC date and time, and the four ParamS fields all go through nz.
        if (iActionDescr >= 0) r.ActionDescr = nz(cursor.getString(iActionDescr));
        if (iUTCDate >= 0) r.UTCDate = nz(cursor.getString(iUTCDate));
        if (iUTCTime >= 0) r.UTCTime = nz(cursor.getString(iUTCTime));
        if (iLinkedActionRecID >= 0) r.LinkedActionRecID = cursor.getInt(iLinkedActionRecID);
        if (iMainPointID >= 0) r.MainPointID = cursor.getInt(iMainPointID);
        if (iParamS1 >= 0) r.ParamS1 = nz(cursor.getString(iParamS1));
        if (iParamS2 >= 0) r.ParamS2 = nz(cursor.getString(iParamS2));
        if (iParamS3 >= 0) r.ParamS3 = nz(cursor.getString(iParamS3));
        if (iParamS4 >= 0) r.ParamS4 = nz(cursor.getString(iParamS4));
        // The 24 ParamF fields are read with getDouble, and the four ParamL fields further down
        // with getLong, so 64-bit values keep their full width.
        if (iParamF1 >= 0) r.ParamF1 = cursor.getDouble(iParamF1);
        if (iParamF2 >= 0) r.ParamF2 = cursor.getDouble(iParamF2);
        if (iParamF3 >= 0) r.ParamF3 = cursor.getDouble(iParamF3);
        if (iParamF4 >= 0) r.ParamF4 = cursor.getDouble(iParamF4);
        if (iParamF5 >= 0) r.ParamF5 = cursor.getDouble(iParamF5);
        if (iParamF6 >= 0) r.ParamF6 = cursor.getDouble(iParamF6);
        if (iParamF7 >= 0) r.ParamF7 = cursor.getDouble(iParamF7);
        if (iParamF8 >= 0) r.ParamF8 = cursor.getDouble(iParamF8);
        if (iParamF9 >= 0) r.ParamF9 = cursor.getDouble(iParamF9);
        if (iParamF10 >= 0) r.ParamF10 = cursor.getDouble(iParamF10);
        if (iParamF11 >= 0) r.ParamF11 = cursor.getDouble(iParamF11);
        if (iParamF12 >= 0) r.ParamF12 = cursor.getDouble(iParamF12);
        if (iParamF13 >= 0) r.ParamF13 = cursor.getDouble(iParamF13);
        if (iParamF14 >= 0) r.ParamF14 = cursor.getDouble(iParamF14);
        if (iParamF15 >= 0) r.ParamF15 = cursor.getDouble(iParamF15);
        if (iParamF16 >= 0) r.ParamF16 = cursor.getDouble(iParamF16);
        if (iParamF17 >= 0) r.ParamF17 = cursor.getDouble(iParamF17);
        if (iParamF18 >= 0) r.ParamF18 = cursor.getDouble(iParamF18);
        if (iParamF19 >= 0) r.ParamF19 = cursor.getDouble(iParamF19);
        if (iParamF20 >= 0) r.ParamF20 = cursor.getDouble(iParamF20);
        if (iParamF21 >= 0) r.ParamF21 = cursor.getDouble(iParamF21);
        if (iParamF22 >= 0) r.ParamF22 = cursor.getDouble(iParamF22);
        if (iParamF23 >= 0) r.ParamF23 = cursor.getDouble(iParamF23);
        if (iParamF24 >= 0) r.ParamF24 = cursor.getDouble(iParamF24);
        if (iInfoFlags >= 0) r.InfoFlags = cursor.getInt(iInfoFlags);
        if (iParamL1 >= 0) r.ParamL1 = cursor.getLong(iParamL1);
        if (iParamL2 >= 0) r.ParamL2 = cursor.getLong(iParamL2);
        if (iParamL3 >= 0) r.ParamL3 = cursor.getLong(iParamL3);
        if (iParamL4 >= 0) r.ParamL4 = cursor.getLong(iParamL4);
        // When into was given, this is into itself, so the caller's record is filled in place.
        return r;
    }

    /** The values of a record to insert or update (all columns but ID). */
    public static ContentValues toContentValues(JournalTable.JournalRecord r) {
        // Works on the record alone, without a cursor or column positions, so every column but ID
        // is always put, whatever a cursor lacked when the record was read. Leaving ID out means
        // an update through these values does not change the key, and an insert supplies no key.
        ContentValues v = new ContentValues();
        v.put("ActionClass", r.ActionClass);
        v.put("ActionType", r.ActionType);
        // Deleted is put as a boolean; readRecord reads it back as an int and takes any nonzero
        // value as true.
        v.put("Deleted", r.Deleted);
        // A null string field is written as NULL, which readRecord later turns into an empty
        // string.
        v.put("ActionDescr", r.ActionDescr);
        v.put("UTCDate", r.UTCDate);
        v.put("UTCTime", r.UTCTime);
        v.put("LinkedActionRecID", r.LinkedActionRecID);
        v.put("MainPointID", r.MainPointID);
        v.put("ParamS1", r.ParamS1);
        v.put("ParamS2", r.ParamS2);
        v.put("ParamS3", r.ParamS3);
        v.put("ParamS4", r.ParamS4);
        v.put("ParamF1", r.ParamF1);
        v.put("ParamF2", r.ParamF2);
        v.put("ParamF3", r.ParamF3);
        v.put("ParamF4", r.ParamF4);
        v.put("ParamF5", r.ParamF5);
        v.put("ParamF6", r.ParamF6);
        v.put("ParamF7", r.ParamF7);
        v.put("ParamF8", r.ParamF8);
        v.put("ParamF9", r.ParamF9);
        v.put("ParamF10", r.ParamF10);
        v.put("ParamF11", r.ParamF11);
        v.put("ParamF12", r.ParamF12);
        v.put("ParamF13", r.ParamF13);
        v.put("ParamF14", r.ParamF14);
        v.put("ParamF15", r.ParamF15);
        v.put("ParamF16", r.ParamF16);
        v.put("ParamF17", r.ParamF17);
        v.put("ParamF18", r.ParamF18);
        v.put("ParamF19", r.ParamF19);
        v.put("ParamF20", r.ParamF20);
        v.put("ParamF21", r.ParamF21);
        v.put("ParamF22", r.ParamF22);
        v.put("ParamF23", r.ParamF23);
        v.put("ParamF24", r.ParamF24);
        v.put("InfoFlags", r.InfoFlags);
        v.put("ParamL1", r.ParamL1);
        v.put("ParamL2", r.ParamL2);
        v.put("ParamL3", r.ParamL3);
        // These column names must match those in the constructor, or a value written under one
        // name is never read back.
        v.put("ParamL4", r.ParamL4);
        return v;
    }
}
