/*
 * Keeps georeferenced image files in the CADGeoRefImage table, one row per file, with transform
 * coefficient columns F01..F16. createTable opens the connection read-write and creates the table
 * if needed; addFile and insert then store a file's name and directory separately.
 * getFirstFileName and readAll read rows back, and readAll rejoins directory and name into a full
 * path. Both coefficient writers, updateTransform and update, target one row: updateTransform
 * takes the first row the query returns, while update uses the lowest ID.
 */
package com.bratania.cubeminicad.data.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.stxrefsys.georef.GeoRefConstants;
import com.bratania.stxrefsys.georef.GeoRefTransform;
import transform.TransformParams;
import com.bratania.stxrefsys.georef.GeoRefEntity;
import transform.TransformData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class GeoRefImageTable {

    /**
     * The connection shared by every method. The constructors do not open it; only createTable
     * calls ensureOpen.
     */
    protected final SqlDatabase m_oDB;

    public GeoRefImageTable(SqlDatabase db) {
        m_oDB = db;
    }

    /** The project databases are SqlDatabase connections. */
    public GeoRefImageTable(DbConnection db) {
        // Throws ClassCastException if the connection is not a SqlDatabase.
        this((SqlDatabase) db);
    }

    /**
     * Sixteen coefficient columns are declared, but the methods here write only F01..F06, plus
     * Method and Count in update.
     */
    public static final String SQL_CreateTable = "CREATE TABLE CADGeoRefImage ("
            + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, "
            + "FileName CHAR NOT NULL DEFAULT '', "
            + "PathName CHAR NOT NULL DEFAULT '', "
            + "Method INTEGER NOT NULL DEFAULT -1, "
            + "Count INTEGER NOT NULL DEFAULT 0, "
            + "F01 DOUBLE DEFAULT 0, "
            + "F02 DOUBLE DEFAULT 0, "
            + "F03 DOUBLE DEFAULT 0, "
            + "F04 DOUBLE DEFAULT 0, "
            + "F05 DOUBLE DEFAULT 0, "
            + "F06 DOUBLE DEFAULT 0, "
            + "F07 DOUBLE DEFAULT 0, "
            + "F08 DOUBLE DEFAULT 0, "
            + "F09 DOUBLE DEFAULT 0, "
            + "F10 DOUBLE DEFAULT 0, "
            + "F11 DOUBLE DEFAULT 0, "
            + "F12 DOUBLE DEFAULT 0, "
            + "F13 DOUBLE DEFAULT 0, "
            + "F14 DOUBLE DEFAULT 0, "
            + "F15 DOUBLE DEFAULT 0, "
            + "F16 DOUBLE DEFAULT 0"
            + ");";

    public boolean createTable() {
        // Returns false without touching the table when the connection cannot be opened
        // read-write.
        if (SqlDatabase.ensureOpen(m_oDB, SqlDatabase.OpenMode.OpenReadWrite)) {
            try {
                String strTableName = "CADGeoRefImage";
                //Table doesn't exists: provide creation script
                if (!m_oDB.tableExists(strTableName)) {
                    // Runs only when the table is missing, so repeated calls leave existing rows
                    // untouched.
                    m_oDB.execSQL(SQL_CreateTable);
                }
                // True whether the table already existed or was just created. An exception from
                // tableExists or execSQL yields false.
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    public long addFile(String fileFullName) {
        File file = new File(fileFullName);

        // A missing file returns -1 before any database access, the same value an insert exception
        // gives.
        if (!file.exists()) {
            return -1;
        }

        // The path is split in two. For example, "/sdcard/maps/site.png" stores FileName
        // "site.png" and PathName "/sdcard/maps".
        String fileName = file.getName();
        String pathName = file.getParent();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("FileName", fileName);
            contentValues.put("PathName", pathName);
            // Only the two name columns are set. Method starts at -1, Count at 0, and every F
            // column at 0 from the column defaults.
            long id = m_oDB.insert("CADGeoRefImage", null, contentValues);
            return id;
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public String getFirstFileName() {
        String fileName = "";
        try {
            // Without ORDER BY, this returns whatever row the cursor yields first. An empty table
            // or a failed query leaves the result as "".
            String strSql = "SELECT FileName FROM CADGeoRefImage;";
            try (Cursor cursor = m_oDB.rawQuery(strSql, null)) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        FileIndexes indexes = new FileIndexes(cursor);
                        fileName = cursor.getString(indexes.iIndexFileName);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fileName;
    }

    public void updateTransform(GeoRefEntity geoRefEntity) {
        // The transformation data must be a TransformData. The cast sits outside the try, so a
        // mismatch throws to the caller.
        TransformData lsData = (TransformData) geoRefEntity.getTransformation().data;
        ContentValues cv = new ContentValues();
        cv.put("F01", lsData.a);
        cv.put("F02", lsData.b);
        cv.put("F03", lsData.c);
        cv.put("F04", lsData.d);
        cv.put("F05", lsData.e);
        cv.put("F06", lsData.f);

        StringBuilder whereClause = new StringBuilder("ID=?");
        // Stays -1 when the table is empty or the lookup fails. The update then matches no
        // AUTOINCREMENT row, which start at 1.
        long ID = -1;

        try {
            // Takes the first returned row with no ordering, unlike update(), which selects
            // MIN(ID).
            String strSql = "SELECT * FROM CADGeoRefImage;";
            try (Cursor cursor = m_oDB.rawQuery(strSql, null)) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        FileIndexes indexes = new FileIndexes(cursor);
                        ID = cursor.getLong(indexes.iIndexID);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Outside the try block, so database errors from the update reach the caller.
        m_oDB.update("CADGeoRefImage", cv, whereClause.toString(), new String[]{String.valueOf(ID)});
    }

    /** Adds the image file (as addFile); returns the row ID or -1. */
    public long insert(String fileFullName) {
        return addFile(fileFullName);
    }

    /** Full path names of the stored images. */
    public List<String> readAll() {
        List<String> files = new ArrayList<>();
        // Returns an empty list when the table is empty or the query throws. A failure partway
        // through keeps the paths already collected.
        try (Cursor cursor = m_oDB.rawQuery("SELECT * FROM CADGeoRefImage;", null)) {
            if (cursor != null && cursor.moveToFirst()) {
                FileIndexes indexes = new FileIndexes(cursor);
                do {
                    // File(parent, child).getPath() rejoins the two stored parts. For example,
                    // "/sdcard/maps" and "site.png" give "/sdcard/maps/site.png".
                    files.add(new File(cursor.getString(indexes.iIndexPathName),
                            cursor.getString(indexes.iIndexFileName)).getPath());
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return files;
    }

    /** Stores the coefficients of the transform (F01..F06 = a..f) in the first image row. */
    public void update(GeoRefTransform transform) {
        TransformParams params = (TransformParams) transform.getGeoRefData().data;
        ContentValues cv = new ContentValues();
        // Method records the Helmert calculation and Count the six coefficients written below.
        // F07..F16 keep their previous values.
        cv.put("Method", GeoRefConstants.GFXROTTRSL_OPT_CALCMETHOD_HELMERT);
        cv.put("Count", 6);
        cv.put("F01", params.a);
        cv.put("F02", params.b);
        cv.put("F03", params.c);
        cv.put("F04", params.d);
        cv.put("F05", params.e);
        cv.put("F06", params.f);
        // The subquery picks the lowest ID. On an empty table it yields NULL, so no row is
        // updated.
        m_oDB.update("CADGeoRefImage", cv,
                "ID=(SELECT MIN(ID) FROM CADGeoRefImage)", null);
    }
}
