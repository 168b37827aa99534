package com.bratania.cubeminicad.data.sql;

import android.content.ContentValues;

import com.bratania.CAD.GeoRefResidualPoint;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.SqlLayer;

/**
 * The CADGeoRefPoints table as the residuals screen uses it: a deleted point's row is marked
 * cancelled, an excluded one flagged Ignored (by its local point ID).
 */
public final class SqlGeoRefPoints {
    protected final SqlLayer m_oDB;

    public SqlGeoRefPoints(SqlLayer db) {
        m_oDB = db;
    }

    public boolean delete(GeoRefResidualPoint pt) {
        if (!(m_oDB instanceof DbConnection) || pt == null) return false;
        ContentValues cv = new ContentValues();
        cv.put("Cancelled", 1);
        return ((DbConnection) m_oDB).update(GeoRefPointsTable.TABLE, cv, "LocalID=?",
                new String[]{String.valueOf(pt.m_iLocalPtID)}) > 0;
    }

    /** Saves whether the point is left out of the georeferencing (by its local point ID). */
    public boolean updatePoint(GeoRefResidualPoint pt) {
        if (!(m_oDB instanceof DbConnection) || pt == null) return false;
        ContentValues cv = new ContentValues();
        cv.put("Ignored", pt.m_bIgnore ? 1 : 0);
        return ((DbConnection) m_oDB).update(GeoRefPointsTable.TABLE, cv, "LocalID=?",
                new String[]{String.valueOf(pt.m_iLocalPtID)}) > 0;
    }
}
