/*
 * Creates the open-entity table, CADOpenEntity, when absent, but only if the connection is already
 * open. For an existing table it adds the Paused column when the cursor shows it is missing.
 */
package com.bratania.cubeminicad.data.sql;

import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;

public final class OpenEntitySchema {
    public static final String tableName = "CADOpenEntity";
    /**
     * Column list for a new table. Here Paused has no NOT NULL constraint, while the upgrade path
     * adds it as NOT NULL.
     */
    public static final String[] TableFieldDefs_CADOpenEntity =
            {
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE",
                    "EntityID INTEGER DEFAULT NULL",
                    "Paused INTEGER DEFAULT 0"
            };

    public static void updateSchema(SqlDatabase db) {
        if (!db.tableExists(tableName)) {
            //Table doesn't exists
            if (db.isOpen()) {
                db.createTable(tableName, TableFieldDefs_CADOpenEntity);
            }
        } else {
            //Possibly add any new column
            String strQuery = "select * from " + tableName + " limit 1;";
            try (Cursor cursor = db.rawQuery(strQuery, null)) {
                if (cursor != null) {
                    cursor.getColumnIndex("");
                    int iIndexEntityID = cursor.getColumnIndex("EntityID");
                    int iIndexPaused = cursor.getColumnIndex("Paused");

                    boolean addField;
                    //Add column only if not exists
                    addField = (iIndexPaused < 0); //"Paused INTEGER DEFAULT 0"
                    // getColumnIndex returns -1 for an absent column. For example, a table holding
                    // only ID and EntityID gets Paused added, with 0 in every existing row.
                    if (addField) {
                        strQuery = "ALTER TABLE " + tableName + " ADD COLUMN "
                                + "Paused" + " " + "INTEGER NOT NULL DEFAULT 0" + ";";
                        db.execSQL(strQuery);
                    }
                }
            } catch (Exception ex) {
                // A failed query or ALTER is only logged, and the table stays without Paused until
                // the next call.
                ex.printStackTrace();
            }
        }
    }
}
