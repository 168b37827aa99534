package com.bratania.project.data.sql;

import android.database.Cursor;

import com.bratania.cubebasedefs.ProjectSqlAdapter;
import com.bratania.device.geoparse.Covariance;

/** The covariance matrix stored for a GNSS record (see CovarianceTable). */
public final class CovarianceQuery {

    private CovarianceQuery() {
    }

    /** Reads the covariances of the record gpsId into cov; false when there is none. */
    public static boolean load(ProjectSqlAdapter db, String gpsId, Covariance cov) {
        if (db == null || gpsId == null || cov == null) return false;
        Cursor c = db.rawQuery("SELECT Covxx, Covxy, Covxz, Covyy, Covyz, Covzz FROM " + CovarianceTable.TableName_Covariance
                + " WHERE ID = ? LIMIT 1", new String[]{gpsId});
        if (c == null) return false;
        try {
            if (!c.moveToFirst()) return false;
            cov.m_dCovxx = c.getDouble(0);
            cov.m_dCovxy = c.getDouble(1);
            cov.m_dCovxz = c.getDouble(2);
            cov.m_dCovyy = c.getDouble(3);
            cov.m_dCovyz = c.getDouble(4);
            cov.m_dCovzz = c.getDouble(5);
            return true;
        } finally {
            c.close();
        }
    }
}
