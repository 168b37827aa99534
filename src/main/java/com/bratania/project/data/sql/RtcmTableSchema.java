/*
 * Creates the two RTCM storage tables if they are absent: RTCMDataIndex holds one row per caster
 * and mount point with generic string, float and integer parameters, and RTCMData holds field
 * values whose ParentID, MsgID and FieldID default to -1. createRtcmTables handles the index table
 * first and touches the data table only when the index table exists or was just created; it
 * reports no result to its caller.
 */
package com.bratania.project.data.sql;

import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;
import dbstatus.TableStatus;

public final class RtcmTableSchema {
    public static final String sql_create_RTCMDataIndex = "CREATE TABLE RTCMDataIndex " +
            "(ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
            "CasterName CHAR NOT NULL DEFAULT ''," +
            "CasterAddress CHAR NOT NULL DEFAULT '127.0.0.1'," +
            "CasterPort INTEGER NOT NULL DEFAULT 2101," +
            "MountPointName CHAR NOT NULL DEFAULT ''," +
            "UTCDate DATETIME," +
            "UTCTime DATETIME," +
            "ParamS1 CHAR NOT NULL DEFAULT ''," +
            "ParamS2 CHAR NOT NULL DEFAULT ''," +
            "ParamF1 DOUBLE DEFAULT 0," +
            "ParamF2 DOUBLE DEFAULT 0," +
            "ParamI1 INTEGER NOT NULL DEFAULT 0," +
            "ParamI2 INTEGER NOT NULL DEFAULT 0," +
            "Flags INTEGER NOT NULL DEFAULT 0);";

    public static final String sql_create_RTCMData = "CREATE TABLE RTCMData " +
            "(ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE," +
            "ParentID INTEGER NOT NULL DEFAULT -1," +
            "MsgID INTEGER NOT NULL DEFAULT -1," +
            "FieldID INTEGER NOT NULL DEFAULT -1," +
            "FieldValue CHAR NOT NULL DEFAULT '');";


    /**
     * Each table goes through the same steps: missing and writable means create it, missing and
     * read-only or a failed execSQL leaves Failed, present means TableExists.
     */
    public static void createRtcmTables(SqlDatabase sqlData) {
        TableStatus ret = TableStatus.Failed;
        if (!sqlData.tableExists("RTCMDataIndex")) {
            if (sqlData.isWritable()) {
                if (sqlData.execSQL(sql_create_RTCMDataIndex))
                    ret = TableStatus.TableCreated;
            }
        } else {
            ret = TableStatus.TableExists;
        }
        // For an existing table a one-row select is opened and closed at once; its rows are not
        // read.
        if (ret == TableStatus.TableExists) {
            Cursor cursor = sqlData.rawQuery("select * from " + "RTCMDataIndex" + " limit 1;", null);
            if (cursor != null)
                cursor.close();
        }
        boolean successStatus = ret == TableStatus.TableExists ||
                ret == TableStatus.TableCreated ||
                ret == TableStatus.TableUpgraded;

        // the data table is only set up once the index table is available
        if (successStatus) {
            // ret is reset so the data table's outcome is judged on its own.
            ret = TableStatus.Failed;
            if (!sqlData.tableExists("RTCMData")) {
                if (sqlData.isWritable()) {
                    if (sqlData.execSQL(sql_create_RTCMData))
                        ret = TableStatus.TableCreated;
                }
            } else {
                ret = TableStatus.TableExists;
            }
            if (ret == TableStatus.TableExists) {
                Cursor cursor = sqlData.rawQuery("select * from " + "RTCMData" + " limit 1;", null);
                if (cursor != null)
                    cursor.close();
            }
        }
    }
}
