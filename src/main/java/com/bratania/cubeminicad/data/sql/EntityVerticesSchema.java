/*
 * Creates or upgrades the CAD entity vertex table in a SqlDatabase. When the table is absent,
 * updateSchema builds it from the column definition array, but only if the database is open.
 * Otherwise it reads the column layout from a one-row cursor and passes each absence test to
 * db.addColumn. Either way, an index is created on the table once the step succeeds. The upgrade
 * path checks only some of the columns in the array.
 */
package com.bratania.cubeminicad.data.sql;

import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;

public final class EntityVerticesSchema {
    public static final String tableName = "CADEntityVertices";
    /**
     * Full column list for a new table, in creation order. Tables created earlier get only the
     * upgrade-path columns added later, so a new column must be added both here and in the upgrade
     * block.
     */
    public static final String[] TableFieldDefs_CADEntityVertices =
            {
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE",
                    "ParentEntID INTEGER DEFAULT (-1)",
                    "PointID INTEGER DEFAULT (-1)",
                    "VtxType INTEGER DEFAULT 0",
                    "Northing DOUBLE DEFAULT 0",
                    "Easting DOUBLE DEFAULT 0",
                    "Elevation DOUBLE DEFAULT 0",
                    "Ordering INTEGER DEFAULT 0",
                    "SymbolID INTEGER DEFAULT 0",
                    "Deleted BOOL DEFAULT 0",
                    "dvNorthing DOUBLE DEFAULT 0",
                    "dvEasting DOUBLE DEFAULT 0",
                    "dvElevation DOUBLE DEFAULT 0",
                    "dvFlags INTEGER DEFAULT 0",
                    "dvLSWeight DOUBLE DEFAULT 1",
                    "Flags INTEGER DEFAULT 0"
            };

    public static void updateSchema(SqlDatabase db) {
        // Doubles as a success flag. It is set from isOpen and the createTable result on the
        // create path, or to true once the column check finishes without an exception. Only then
        // is createIndex run.
        boolean addTable = false;
        if (!db.tableExists(tableName)) {
            //Table doesn't exists
            addTable = db.isOpen();
            if (addTable) {
                // The createTable result replaces the flag, so a failed creation skips the index
                // step.
                addTable = db.createTable(tableName, TableFieldDefs_CADEntityVertices);
            }
        } else {
            //Possibly add any new column
            int iIndexPointID = 0;
            int iIndexIntCol = 0;
            int iIndexN = 0;
            int iIndexE = 0;
            int iIndexH = 0;
            int iIndexOrdering = 0;
            int iIndexSymbID = 0;
            int iIndexDeleted = 0;
            int iIndex_dvN = 0;
            int iIndex_dvE = 0;
            int iIndex_dvH = 0;
            int iIndex_dvFlags = 0;
            int iIndex_dvLSWeight = 0;
            int iIndexFlags = 0;
            // Only the column metadata is needed. A cursor reports its column names even when the
            // table has no rows, so limit 1 keeps the query cheap.
            String strQuery = "select * from " + tableName + " limit 1;";
            try (Cursor cursor = db.rawQuery(strQuery, null)) {
                if (cursor != null) {
                    cursor.getColumnIndex("");
                    cursor.getColumnIndex("");
                    // Cursor.getColumnIndex returns -1 for a column the table lacks. Each index
                    // below is tested with < 0 to detect a missing column.
                    iIndexPointID = cursor.getColumnIndex("PointID");
                    iIndexIntCol = cursor.getColumnIndex("");
                    iIndexN = cursor.getColumnIndex("Northing");
                    iIndexE = cursor.getColumnIndex("Easting");
                    iIndexH = cursor.getColumnIndex("Elevation");
                    iIndexOrdering = cursor.getColumnIndex("Ordering");
                    iIndexSymbID = cursor.getColumnIndex("SymbolID");
                    iIndexDeleted = cursor.getColumnIndex("Deleted");
                    iIndex_dvN = cursor.getColumnIndex("dvNorthing");
                    iIndex_dvE = cursor.getColumnIndex("dvEasting");
                    iIndex_dvH = cursor.getColumnIndex("dvElevation");
                    iIndex_dvFlags = cursor.getColumnIndex("dvFlags");
                    iIndex_dvLSWeight = cursor.getColumnIndex("dvLSWeight");
                    iIndexFlags = cursor.getColumnIndex("Flags");

                    //Add only if not exists
                    boolean addField;
                    // Every addColumn call is made, and the last argument carries the absence
                    // test. For example, a table whose cursor has no dvLSWeight column gives -1,
                    // so true is passed for that column.
                    addField = (iIndexIntCol < 0);
                    db.addColumn(tableName, "", "INTEGER NOT NULL DEFAULT 0", addField);
                    addField = (iIndex_dvN < 0); //"dvNorthing DOUBLE DEFAULT 0"
                    db.addColumn(tableName, "dvNorthing", "DOUBLE DEFAULT 0", addField);
                    addField = (iIndex_dvE < 0); //"dvEasting DOUBLE DEFAULT 0"
                    db.addColumn(tableName, "dvEasting", "DOUBLE DEFAULT 0", addField);
                    addField = (iIndex_dvH < 0); //"dvElevation DOUBLE DEFAULT 0"
                    db.addColumn(tableName, "dvElevation", "DOUBLE DEFAULT 0", addField);
                    // Upgraded tables get dvFlags, Deleted and Flags declared NOT NULL, while the
                    // creation array declares them without it. The two definitions of these
                    // columns differ.
                    addField = (iIndex_dvFlags < 0); //"dvFlags INTEGER NOT NULL DEFAULT 0"
                    db.addColumn(tableName, "dvFlags", "INTEGER NOT NULL DEFAULT 0", addField);
                    addField = (iIndex_dvLSWeight < 0); //"dvLSWeight DOUBLE DEFAULT 1"
                    db.addColumn(tableName, "dvLSWeight", "DOUBLE DEFAULT 1", addField);
                    addField = (iIndexDeleted < 0); //"Deleted BOOL NOT NULL DEFAULT 0"
                    db.addColumn(tableName, "Deleted", "BOOL NOT NULL DEFAULT 0", addField);
                    addField = (iIndexFlags < 0); //"Flags INTEGER NOT NULL DEFAULT 0"
                    db.addColumn(tableName, "Flags", "INTEGER NOT NULL DEFAULT 0", addField);
                }
                // Reached even when the cursor is null, so the index step still runs in that case.
                addTable = true;
            } catch (Exception ex) {
                // Any failure in the query or in addColumn leaves addTable false, so no index is
                // created.
                ex.printStackTrace();
            }
        }
        if (addTable) {
            db.createIndex(tableName, "");
        }
    }
}
