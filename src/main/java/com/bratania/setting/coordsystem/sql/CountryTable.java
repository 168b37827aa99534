/*
 * Holds the schema text for the Countries table and reads its names into a caller's list, sorted
 * by NAME. The projection managers call fillCountryNames with their own database handle.
 */
package com.bratania.setting.coordsystem.sql;

import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;

import java.util.ArrayList;

public final class CountryTable {

    public static final String TableName_Countries = "Countries";
    public static final String SQL_CreateTable_Countries = "CREATE TABLE Countries ("
            + " ID INTEGER PRIMARY KEY,"
            + " NAME CHAR NOT NULL DEFAULT '',"
            + " CODE CHAR NOT NULL DEFAULT ''"
            + "  );";

    /**
     * Returns quietly when the database is null or closed or result is null. With isAddMode false
     * the list is cleared first. With true, existing entries stay, and contains is checked before
     * each add, so no name appears twice. An exception is printed and the names read so far are
     * kept.
     */
    public static void fillCountryNames(SqlDatabase database, ArrayList<String> result, boolean isAddMode) {
        if (database == null || !database.isOpen() || result == null) {
            return;
        }
        String sql = "select * from " + TableName_Countries + " order by NAME asc;";
        Cursor cursor = null;
        try {
            if (!isAddMode) result.clear();
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                int id_idx = cursor.getColumnIndex("ID");
                int name_idx = cursor.getColumnIndex("NAME");
                int code_idx = cursor.getColumnIndex("CODE");
                while (cursor.moveToNext()) {
                    String _name = cursor.getString(name_idx);
                    if (!result.contains(_name)) result.add(_name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
