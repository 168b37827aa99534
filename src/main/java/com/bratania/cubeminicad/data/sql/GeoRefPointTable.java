/*
 * Stores georeferencing control points in the CADGeoRefPoints table. Each row pairs a source XY
 * with a destination easting/northing, an optional link to a survey point record, a local ID, a
 * weight, and Ignored and Cancelled flags. insertPoint writes a new row and stores its row ID in
 * pt.customID, which updatePoint and cancelPoint later use as the key. loadPoints turns each
 * non-cancelled row into a GeoRefResidualPoint through readPoint. readPoint resolves the survey
 * link against a second database supplied by the caller. Column positions are cached on the first
 * read and reused afterwards.
 */
package com.bratania.cubeminicad.data.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.bratania.CAD.GeoRefPointList;
import com.bratania.CAD.GeoRefResidualPoint;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.data.sql.PointTable;
import com.bratania.stxrefsys.georef.GeoRefPoint;
import com.bratania.survey.record.PointRecord;

public final class GeoRefPointTable {
    /**
     * Built from the first cursor that readPoint sees and kept for the object's lifetime. Every
     * later cursor must therefore have the same column layout as SELECT * on this table.
     */
    protected PointIndexes m_oIndexes = null;

    protected final SqlDatabase m_oDB;

    public GeoRefPointTable(SqlDatabase db) {
        m_oDB = db;
    }

    public static final String SQL_CreateTable = "CREATE TABLE CADGeoRefPoints ("
            + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, "
            + "SrcName CHAR NOT NULL DEFAULT '', "
            + "SrcX DOUBLE DEFAULT 0, "
            + "SrcY DOUBLE DEFAULT 0, "
            + "DstE DOUBLE DEFAULT 0, "
            + "DstN DOUBLE DEFAULT 0, "
            + "SurveyID INTEGER NOT NULL DEFAULT -1, "
            + "LocalID INTEGER NOT NULL DEFAULT -1, "
            + "Weight INTEGER NOT NULL DEFAULT 0, "
            + "Ignored BOOLEAN NOT NULL DEFAULT 0, "
            + "Cancelled BOOLEAN NOT NULL DEFAULT 0"
            + ");";

    /**
     * True only when the connection opens read-write and the table exists or was created. An
     * exception yields false.
     */
    public boolean createTable() {
        boolean isDBOpen = false;
        if (SqlDatabase.ensureOpen(m_oDB, SqlDatabase.OpenMode.OpenReadWrite)) {
            try {
                //Table doesn't exists: provide creation script
                if (!m_oDB.tableExists("CADGeoRefPoints")) {
                    m_oDB.execSQL(SQL_CreateTable);
                }
                isDBOpen = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return isDBOpen;
    }

    /**
     * Soft delete: the row stays in the table with Cancelled=1, and loadPoints skips it.
     * pt.customID must hold the row ID set by insertPoint or readPoint.
     */
    public void cancelPoint(GeoRefResidualPoint pt) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Cancelled", 1);
        String whereClause = "ID=?";
        m_oDB.update("CADGeoRefPoints", contentValues, whereClause, new String[]{String.valueOf(pt.customID)});
    }

    /**
     * Two connections are involved. m_oDB holds the control point rows, while db is used only to
     * look up linked survey points in readPoint.
     */
    public void loadPoints(GeoRefPointList ptsList, SqlDatabase db) {
        try {
            String strSql = "SELECT * FROM CADGeoRefPoints WHERE Cancelled=0;";
            try (Cursor cursor = m_oDB.rawQuery(strSql, null)) {
                if (cursor != null) {
                    //Loop on points...
                    boolean isValid = cursor.moveToFirst();
                    while (isValid) {
                        // readPoint throws when a linked survey point is missing. The catch below
                        // then stops the loop, and points added before that row stay in ptsList.
                        GeoRefResidualPoint pt = readPoint(cursor, db);
                        if (pt != null) {
                            ptsList.add(pt);
                        }
                        isValid = cursor.moveToNext();
                    }
                }
            }
        } catch (Exception ex) {
                ex.printStackTrace();
        }
    }

    public GeoRefResidualPoint readPoint(Cursor cursor, SqlDatabase db) {
        if (m_oIndexes == null) {
            // Cached on the first call. A cursor from a differently shaped query would still be
            // read with these positions.
            m_oIndexes = new PointIndexes(cursor);
        }

        long ID = cursor.getLong(m_oIndexes.iIndexID);
        String srcName = cursor.getString(m_oIndexes.iIndexSrcName);
        double srcX = cursor.getDouble(m_oIndexes.iIndexSrcX);
        double srcY = cursor.getDouble(m_oIndexes.iIndexSrcY);
        // DstE and DstN become the X and Y of dst, matching how insertPoint writes dst.getX() and
        // dst.getY().
        double dstE = cursor.getDouble(m_oIndexes.iIndexDstX);
        double dstN = cursor.getDouble(m_oIndexes.iIndexDstY);
        long PtSurveyID = cursor.getLong(m_oIndexes.iIndexSurveyID);
        long PtLocalID = cursor.getLong(m_oIndexes.iIndexLocalID);
        int Weight = cursor.getInt(m_oIndexes.iIndexWeight);
        // Any nonzero stored value reads as true, for both Ignored and Cancelled.
        boolean Ignored = (cursor.getInt(m_oIndexes.iIndexIgnored) != 0);
        boolean Cancelled = (cursor.getInt(m_oIndexes.iIndexCancelled) != 0);

        // A cancelled row yields null. loadPoints already filters these rows out in SQL, so this
        // matters only to other callers.
        if (!Cancelled) {
            GeoRefResidualPoint pt = new GeoRefResidualPoint();
            // The row ID is narrowed to int and becomes the key used by cancelPoint and
            // updatePoint.
            pt.customID = (int)ID;
            ((GeoRefPoint.GeoRefPointData)pt.data).src = new Point2D(srcX, srcY);
            ((GeoRefPoint.GeoRefPointData)pt.data).dst = new Point2D(dstE, dstN);
            // -1 is the column default and means "no linked survey point". Any other ID must
            // resolve through PointTable.getPointById, or a RuntimeException is thrown.
            if (PtSurveyID != -1) {
                PointRecord oPREc = PointTable.getPointById(db, PtSurveyID);
                if (oPREc != null) {
                    pt.appRef = oPREc;
                }else {
                    //PointRecord not found!
                    throw new RuntimeException("Point_General not found into DB!");
                }
            }
            pt.name = srcName;
            pt.weight = (float)Weight;
            pt.m_iLocalPtID = PtLocalID;
            pt.m_bIgnore = Ignored;
            return pt;
        }
        return null;
    }

    /**
     * Ignored and Cancelled are not written, so a new row starts with both at 0 from the column
     * defaults.
     */
    public void insertPoint(GeoRefResidualPoint pt) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("SrcName", pt.name);

        contentValues.put("SrcX", ((GeoRefPoint.GeoRefPointData)pt.data).src.getX());
        contentValues.put("SrcY", ((GeoRefPoint.GeoRefPointData)pt.data).src.getY());
        contentValues.put("DstE", ((GeoRefPoint.GeoRefPointData)pt.data).dst.getX());
        contentValues.put("DstN", ((GeoRefPoint.GeoRefPointData)pt.data).dst.getY());

        // The survey ID is stored only when appRef is a PointRecord. Any other object, or null,
        // stores -1.
        contentValues.put("SurveyID", (pt.appRef instanceof PointRecord) ? ((PointRecord)pt.appRef).Lng_m_nID : -1);
        contentValues.put("LocalID", pt.m_iLocalPtID);
        contentValues.put("Weight", (double)pt.weight);

        long rowID = m_oDB.insert("CADGeoRefPoints", null, contentValues);
        // The returned row ID is narrowed to int and kept on the point as the key for later
        // updates and cancels.
        pt.customID = (int)rowID;
    }

    public void updatePoint(GeoRefResidualPoint pt) {
        GeoRefPoint.GeoRefPointData pto = (GeoRefPoint.GeoRefPointData)pt.data;
        // Plain cast, unlike insertPoint's instanceof test. appRef must be null or a PointRecord,
        // otherwise a ClassCastException is thrown.
        PointRecord PtRef = (PointRecord)pt.appRef;

        long PtSurveyID = -1;
        if (PtRef != null) {
            PtSurveyID = PtRef.Lng_m_nID;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("SrcName", pt.name);

        contentValues.put("SrcX", pto.src.getX());
        contentValues.put("SrcY", pto.src.getY());
        contentValues.put("DstE", pto.dst.getX());
        contentValues.put("DstN", pto.dst.getY());

        contentValues.put("SurveyID", PtSurveyID);
        contentValues.put("LocalID", pt.m_iLocalPtID);
        contentValues.put("Weight", (double)pt.weight);
        // Ignored is written here and nowhere else in this class. Cancelled is left unchanged.
        contentValues.put("Ignored", pt.m_bIgnore ? 1 : 0);

        String whereClause = "ID=?";
        m_oDB.update("CADGeoRefPoints", contentValues, whereClause, new String[]{String.valueOf(pt.customID)});
    }
}
