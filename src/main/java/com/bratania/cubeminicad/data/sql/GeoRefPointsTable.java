/*
 * Stores and reads the georeferencing control points of the CADGeoRefPoints table, where each row
 * pairs a source position (SrcX, SrcY) with a destination (DstE, DstN) plus an optional survey
 * point id, a local id, a weight and an ignore flag. createTable opens the connection read-write
 * and creates the table if it is missing. insert writes a GeoRefPoint and hands it the new row id,
 * and loadPoints reads the rows not marked Cancelled back into a GfxRotoTransPointList, resolving
 * SurveyID through the project database.
 */
package com.bratania.cubeminicad.data.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.bratania.CAD.GeoRefPoint;
import com.bratania.CAD.GfxRotoTransPointList;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.ReferencePoint;
import com.bratania.project.data.sql.ProjectSqlQuery;
import com.bratania.stxrefsys.georef.GeoRefPointPair;
import com.bratania.survey.record.RecordPoint;

/**
 * The CADGeoRefPoints table (same layout as {@link GeoRefPointTable}) for the GeoRef image screen:
 * its control points with the survey point each one refers to.
 */
public final class GeoRefPointsTable {
    public static final String TABLE = "CADGeoRefPoints";

    /**
     * A SurveyID of -1 means no linked survey point, as both insert and loadPoints treat it.
     */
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

    protected final DbConnection m_oDB;

    public GeoRefPointsTable(DbConnection db) {
        m_oDB = db;
    }

    public boolean createTable() {
        // Gives false when the connection cannot be opened read-write; an exception from the
        // existence check or the creation is printed and also gives false.
        if (DbConnection.ensureOpen(m_oDB, DbConnection.OpenMode.OpenReadWrite)) {
            try {
                if (!m_oDB.tableExists(TABLE)) {
                    m_oDB.execSQL(SQL_CreateTable);
                }
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /** Adds the stored (not cancelled) points to the list; survey points are read from projectDb. */
    public void loadPoints(GfxRotoTransPointList ptsList, DbConnection projectDb) {
        // The try-with-resources closes the cursor even when the loop throws, and the query skips
        // rows whose Cancelled flag is set.
        try (Cursor cursor = m_oDB.rawQuery("SELECT * FROM " + TABLE + " WHERE Cancelled=0;", null)) {
            if (cursor == null) return;
            boolean isValid = cursor.moveToFirst();
            while (isValid) {
                GeoRefPoint pt = new GeoRefPoint();
                // customID carries the row ID, narrowed to int just as insert does with a new row
                // id.
                pt.customID = (int) cursor.getLong(cursor.getColumnIndexOrThrow("ID"));
                pt.name = cursor.getString(cursor.getColumnIndexOrThrow("SrcName"));
                GeoRefPointPair.PointPairData pair = pt.getPair();
                // The source image coordinates go into the pair's src and the easting and northing
                // into its dst.
                pair.src = new ReferencePoint(cursor.getDouble(cursor.getColumnIndexOrThrow("SrcX")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("SrcY")));
                pair.dst = new ReferencePoint(cursor.getDouble(cursor.getColumnIndexOrThrow("DstE")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("DstN")));
                long surveyId = cursor.getLong(cursor.getColumnIndexOrThrow("SurveyID"));
                // A survey id other than -1 is looked up only when a project database is given; a
                // missing point throws, the catch below prints it, and loading stops with the rows
                // read so far already in the list.
                if (surveyId != -1 && projectDb != null) {
                    RecordPoint rec = ProjectSqlQuery.getPointById(projectDb, surveyId);
                    if (rec == null) {
                        throw new RuntimeException("Point_General not found into DB!");
                    }
                    pt.appRef = rec;
                }
                pt.m_iLocalPtID = cursor.getLong(cursor.getColumnIndexOrThrow("LocalID"));
                pt.weight = cursor.getInt(cursor.getColumnIndexOrThrow("Weight"));
                pt.m_bIgnore = cursor.getInt(cursor.getColumnIndexOrThrow("Ignored")) != 0;
                ptsList.add(pt);
                isValid = cursor.moveToNext();
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    /** Stores a new point; its customID becomes the row ID. Returns the row ID or -1. */
    public long insert(GeoRefPoint pt) {
        GeoRefPointPair.PointPairData pair = pt.getPair();
        // A point whose appRef is not a RecordPoint is stored with SurveyID -1, so loadPoints
        // links no survey point to it.
        long surveyId = (pt.appRef instanceof RecordPoint) ? ((RecordPoint) pt.appRef).Lng_m_nID : -1;
        ContentValues cv = new ContentValues();
        cv.put("SrcName", pt.name);
        cv.put("SrcX", pair.src.getX());
        cv.put("SrcY", pair.src.getY());
        cv.put("DstE", pair.dst.getX());
        cv.put("DstN", pair.dst.getY());
        cv.put("SurveyID", surveyId);
        cv.put("LocalID", pt.m_iLocalPtID);
        cv.put("Weight", pt.weight);
        // Cancelled is not put, so it takes its default 0 and the new row is returned by
        // loadPoints.
        cv.put("Ignored", pt.m_bIgnore ? 1 : 0);
        long rowID = m_oDB.insert(TABLE, null, cv);
        // When the insert fails with -1, the point's customID is left unchanged.
        if (rowID != -1) {
            pt.customID = (int) rowID;
        }
        return rowID;
    }
}
