/*
 * Defines and upgrades the CAD layer table, CADLayers. The create statement is kept as a template
 * with a table-name placeholder and also substituted for CADLayers. updateSchema opens the
 * connection read-write and creates the table when absent. For an existing table it first runs
 * LayersMigration.migrate, then reads the column layout from a cursor and appends any missing
 * columns, using the same defaults as the create statement.
 */
package com.bratania.cubeminicad.data.sql;

import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;

public final class LayersSchema {
    public static final String tableName = "CADLayers";

    /**
     * The $TABLENAME$ placeholder lets the same column layout be used under other table names,
     * through String.replace as done below.
     */
    public static final String CADLayersWithPlaceholder = "CREATE TABLE $TABLENAME$ ("
            + " ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,"
            + " Name CHAR NOT NULL,"
            + " Visible BOOL DEFAULT 1,"
            + " Locked BOOL DEFAULT 0,"
            + " ColorID INTEGER DEFAULT 7,"
            + " LnTypeID INTEGER DEFAULT 0,"
            + " PtSymbolID INTEGER DEFAULT -1,"
            + " Deleted BOOL DEFAULT 0,"  //To mark for delete...
            + " PtSymScaleMult DOUBLE DEFAULT 1.0,"
            + " PtSymRotatAdd DOUBLE DEFAULT 0.0,"
            + " PtSymRefX DOUBLE DEFAULT 0.0,"
            + " PtSymbRefY DOUBLE DEFAULT 0.0," //Symbol reference XY coordinates
            + " PtSymColorIdx INTEGER DEFAULT 7,"
            + " Flags INTEGER NOT NULL DEFAULT 0);";

    public static final String CADLayers = CADLayersWithPlaceholder.replace("$TABLENAME$", tableName);

    public static final String FIELD_CAD_LAYERS_POINTSYMBOL_ID_ERR = "POINT_SYMBOL_ID";
    public static final String FIELD_CAD_LAYERS_PTSYMB_SCALE_ERR = "SYMBOL_SCALE";
    public static final String FIELD_CAD_LAYERS_PTSYMB_ROTAT_ERR = "SYMBOL_ANGLE";
    public static final String FIELD_CAD_LAYERS_PTSYMB_REFX_ERR = "SYMBOL_REF_X";
    public static final String FIELD_CAD_LAYERS_PTSYMB_REFY_ERR = "SYMBOL_REF_Y";
    public static final String FIELD_CAD_LAYERS_PTSYMB_COLOR_ERR = "SYMBOL_COLOR";

    public static void updateSchema(SqlDatabase db) {
        //open it always READWRITE
        if (!SqlDatabase.ensureOpen(db, SqlDatabase.OpenMode.OpenReadWrite)) {
            // Returns silently when the connection cannot be opened read-write. No table is
            // created or checked.
            return;
        }

        try {
            //Table doesn't exists: provide creation script
            if (!db.tableExists(tableName)) {
                db.execSQL(CADLayers);
            } else {
                // Runs before the column check, so the cursor below reflects the table as migrate
                // leaves it.
                LayersMigration.migrate(db, new String[0], new String[0], new String[]{});
                //check columns
                String strQuery = "SELECT * FROM " + tableName
                        + "; LIMIT 1;";
                try (Cursor cursor = db.rawQuery(strQuery, null)) {
                    // A null cursor ends the upgrade without adding any columns.
                    if (cursor == null) {
                        return;
                    }

                    int iIndexName = 0;
                    int iIndexVisible = 0;
                    int iIndexLocked = 0;
                    int iIndexColorID = 0;
                    int iIndexPointSymbolID = 0;
                    int iIndexDeleted = 0;
                    int iIndexPtSymbScaleMult = 0;
                    int iIndexPtSymbRotatAdd = 0;
                    int iIndexPtSymbRefX = 0;
                    int iIndexPtSymbRefY = 0;
                    int iIndexPtSymbColor = 0;

                    cursor.getColumnIndex("");
                    iIndexName = cursor.getColumnIndex("Name");
                    iIndexVisible = cursor.getColumnIndex("Visible");
                    iIndexLocked = cursor.getColumnIndex("Locked");
                    iIndexColorID = cursor.getColumnIndex("ColorID");
                    cursor.getColumnIndex("");
                    iIndexPointSymbolID = cursor.getColumnIndex("PtSymbolID");
                    iIndexDeleted = cursor.getColumnIndex("Deleted");
                    iIndexPtSymbScaleMult = cursor.getColumnIndex("PtSymScaleMult");
                    iIndexPtSymbRotatAdd = cursor.getColumnIndex("PtSymRotatAdd");
                    iIndexPtSymbRefX = cursor.getColumnIndex("PtSymRefX");
                    iIndexPtSymbRefY = cursor.getColumnIndex("PtSymbRefY");
                    iIndexPtSymbColor = cursor.getColumnIndex("PtSymColorIdx");

                    //Add only if not exists
                    boolean addField = (iIndexColorID < 0); // AS OF ColorID INTEGER DEFAULT 7
                    db.addColumn(tableName, "ColorID", "INTEGER DEFAULT 7", addField);

                    // Each block runs only when getColumnIndex returned -1. The defaults match the
                    // create statement, so existing rows read the same values a new table would
                    // give, for example 1.0 for PtSymScaleMult.
                    if (iIndexPointSymbolID < 0) {
                        // PtSymbolID INTEGER DEFAULT -1,
                        strQuery = "ALTER TABLE " + tableName
                                + " ADD COLUMN PtSymbolID INTEGER DEFAULT -1;";
                        db.execSQL(strQuery);
                    }
                    if (iIndexDeleted < 0) {
                        // Deleted BOOL NOT NULL DEFAULT 0
                        strQuery = "ALTER TABLE " + tableName
                                + " ADD COLUMN Deleted BOOL " + "NOT NULL " + "DEFAULT 0;";
                        db.execSQL(strQuery);
                    }
                    if (iIndexPtSymbScaleMult < 0) {
                        // PtSymScaleMult DOUBLE DEFAULT 1.0,
                        strQuery = "ALTER TABLE " + tableName
                                + " ADD COLUMN PtSymScaleMult DOUBLE DEFAULT 1.0;";
                        db.execSQL(strQuery);
                    }
                    if (iIndexPtSymbRotatAdd < 0) {
                        // PtSymRotatAdd DOUBLE DEFAULT 0.0,
                        strQuery = "ALTER TABLE " + tableName
                                + " ADD COLUMN PtSymRotatAdd DOUBLE DEFAULT 0.0;";
                        db.execSQL(strQuery);
                    }
                    if (iIndexPtSymbRefX < 0) {
                        // PtSymRefX DOUBLE DEFAULT 0.0,
                        strQuery = "ALTER TABLE " + tableName
                                + " ADD COLUMN PtSymRefX DOUBLE DEFAULT 0.0;";
                        db.execSQL(strQuery);
                    }
                    if (iIndexPtSymbRefY < 0) {
                        // PtSymbRefY DOUBLE DEFAULT 0.0,
                        strQuery = "ALTER TABLE " + tableName
                                + " ADD COLUMN PtSymbRefY DOUBLE DEFAULT 0.0;";
                        db.execSQL(strQuery);
                    }
                    if (iIndexPtSymbColor < 0) {
                        // PtSymColorIdx INTEGER DEFAULT 7
                        strQuery = "ALTER TABLE " + tableName
                                + " ADD COLUMN PtSymColorIdx INTEGER DEFAULT 7;";
                        db.execSQL(strQuery);
                    }
                } catch (Exception ex) {
                    // A failed ALTER ends this block, so columns later in the sequence are not
                    // added in that run.
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            // Catches failures from tableExists, the create statement or migrate.
            ex.printStackTrace();
        }
    }
}
