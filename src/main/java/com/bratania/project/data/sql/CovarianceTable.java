/*
 * Keeps 3x3 covariance matrices keyed by ID in a Covariance table. saveCovariance replaces any
 * rows for an ID with one row holding all nine cells, writing the lower triangle as a mirror of
 * the upper. loadCovariance and loadAllCovariances read rows through readCovarianceRow, which
 * takes only the six upper-triangle cells by column position. loadAllCovariances then passes each
 * valid row to updateCovariance, which writes all nine cells back, again mirroring the lower
 * triangle.
 */
package com.bratania.project.data.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.device.geoparse.CovarianceData;
import textformat.StringFormat;

import java.util.Locale;

public final class CovarianceTable {

    public static final String TableName_Covariance = "Covariance";
    /**
     * Cells follow row-major order after ID at column 0. readCovarianceRow reads by position, so
     * adding or reordering columns here breaks loading.
     */
    public static final String SQL_CreateTable_Covariance =
            "CREATE TABLE " + TableName_Covariance + " (" +
                    " ID CHAR NOT NULL," +
                    "Covxx DOUBLE," +
                    "Covxy DOUBLE," +
                    "Covxz DOUBLE," +
                    "Covyx DOUBLE," +
                    "Covyy DOUBLE," +
                    "Covyz DOUBLE," +
                    "Covzx DOUBLE," +
                    "Covzy DOUBLE," +
                    "Covzz DOUBLE" +
                    ");";

    /**
     * Rewrites every valid stored row, so each row's lower triangle ends up equal to its upper
     * triangle.
     */
    public static void loadAllCovariances(SqlDatabase db) {
        try {
            if (!SqlDatabase.checkOpen(db, SqlDatabase.OpenMode.OpenReadWrite) || !db.tableExists(TableName_Covariance))
                return;
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from " + TableName_Covariance + ';', null);
                if (cursor != null) {
                    // One CovarianceData is reused for every row. Each read overwrites the six
                    // upper-triangle fields, and the result is checked before the next row is
                    // read.
                    CovarianceData cd = new CovarianceData();
                    while (cursor.moveToNext()) {
                        String ID = readCovarianceRow(cursor, cd);
                        cd.bReceived = true;

                        // bReceived is set before this check, and only rows passing isValid are
                        // written back.
                        if (cd.isValid())
                            updateCovariance(db, ID, cd);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes all nine cells for rows matching ID, filling Covyx, Covzx and Covzy from their
     * upper-triangle twins. Exceptions are printed, not rethrown.
     */
    public static void updateCovariance(SqlDatabase db, String ID, CovarianceData cd) {
        try {
            ContentValues cv = new ContentValues();

            // the lower triangle mirrors the upper one
            cv.put("Covxx", cd.m_dCovxx);
            cv.put("Covxy", cd.m_dCovxy);
            cv.put("Covxz", cd.m_dCovxz);

            cv.put("Covyx", cd.m_dCovxy);
            cv.put("Covyy", cd.m_dCovyy);
            cv.put("Covyz", cd.m_dCovyz);

            cv.put("Covzx", cd.m_dCovxz);
            cv.put("Covzy", cd.m_dCovyz);
            cv.put("Covzz", cd.m_dCovzz);

            db.update(TableName_Covariance, cv, "ID=?", new String[] {ID});
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when the query ran and false otherwise. On false, cd is cleared.
     */
    public static boolean loadCovariance(SqlDatabase db, String ID, CovarianceData cd) {
        boolean bFault;
        // ID is trimmed before the query. A null, blank or "NULL" (in any case) ID is rejected
        // without touching the database.
        if ((ID == null) || (ID = ID.trim()).isEmpty() || ID.equalsIgnoreCase("NULL"))
            bFault = true;
        else if (db.isOpen()) {
            if (db.tableExists(TableName_Covariance)) {
                Cursor cursor = null;
                bFault = true;
                try {

                    cursor = db.rawQuery(StringFormat.format(Locale.ENGLISH, "select * from " + TableName_Covariance + " where " + "ID=='%s';", sqlQuote(ID)), null);
                    if (cursor != null) {
                        // If no row matches, cd keeps its earlier values, and the method still
                        // reports success because the query itself ran.
                        if (cursor.moveToNext()) {
                            readCovarianceRow(cursor, cd);
                        }
                        cursor.close();
                        cursor = null;
                        bFault = false;
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    bFault = true;
                }
                finally {
                    if (cursor != null)
                        cursor.close();
                }
            }
            else
                bFault = true;
        }
        else
            bFault = true;
        if (bFault)
            cd.clear();
        return !bFault;
    }

    public static void saveCovariance(SqlDatabase db, String ID, CovarianceData cd) {
        // check covariance table
        if (!db.isOpen())
            return;
        // Creates the table on first save so the delete and insert below have a target.
        if (!db.tableExists(TableName_Covariance) && !db.tableExists(TableName_Covariance) && db.isOpen())
            db.execSQL(SQL_CreateTable_Covariance);
        // populate covariance table
        String strCommand;
        try {
            // Removes any earlier rows for this ID, then inserts a new row. %.10f
            // rounds small values, e.g. 1e-12 is stored as 0.0000000000.
            db.delete(TableName_Covariance, "ID=?", new String[] {ID});
            // All nine cells are written, with Covyx, Covzx and Covzy taken from Covxy, Covxz and
            // Covyz. The ID is quoted with sqlQuote.
            strCommand = StringFormat.format(Locale.ENGLISH, "insert into %s(%s) values(%s);", TableName_Covariance,
                    "[ID]," +
                            "[Covxx]," +
                            "[Covxy]," +
                            "[Covxz]," +
                            "[Covyx]," +
                            "[Covyy]," +
                            "[Covyz]," +
                            "[Covzx]," +
                            "[Covzy]," +
                            "[Covzz]",
                    StringFormat.format(Locale.ENGLISH, "'%s',%.10f,%.10f,%.10f,%.10f,%.10f,%.10f,%.10f,%.10f,%.10f",
                            sqlQuote(ID), cd.m_dCovxx, cd.m_dCovxy, cd.m_dCovxz, cd.m_dCovxy,
                            cd.m_dCovyy, cd.m_dCovyz, cd.m_dCovxz, cd.m_dCovyz, cd.m_dCovzz));
            db.execSQL(strCommand);
        }
        catch (Exception ignored) { ignored.printStackTrace(); }
    }

    /**
     * Reads by position: 0 is ID, 1 to 3 are xx, xy and xz, 5 and 6 are yy and yz, and 9 is zz.
     * Columns 4, 7 and 8 are skipped because they mirror the upper triangle. Returns the row's ID
     * for the caller to use.
     */
    public static String readCovarianceRow(Cursor cursor, CovarianceData cd) {
        String ID = cursor.getString(0);
        cd.m_dCovxx = cursor.getDouble(1);
        cd.m_dCovxy = cursor.getDouble(2);
        cd.m_dCovxz = cursor.getDouble(3);

        cd.m_dCovyy = cursor.getDouble(5);
        cd.m_dCovyz = cursor.getDouble(6);

        cd.m_dCovzz = cursor.getDouble(9);

        return ID;
    }

    // doubles single quotes so the text can stand inside an SQL string literal
    private static String sqlQuote(String text) {
        // A null input is returned as null. For example, "a'b" becomes "a''b".
        return text == null ? null : text.replace("'", "''");
    }
}
