package com.bratania.survey.record;

import android.database.Cursor;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.filtering.PointTypeProvider;
import com.bratania.project.data.PointType;
import com.bratania.stxbasenative.swig.Point3DNative;
import com.bratania.stxgnsscore.util.CoordinateTransforms;

/**
 * A point row of the project's Point table as read for export: name, code, type, grid
 * (north, east, height) and WGS84 coordinates (degrees, ellipsoidal height), the id of its GNSS
 * record ("" = none) and of its drawing entity.
 */
public class SurveyPoint implements PointTypeProvider {

    public long m_nID = -1L;
    public String m_strName = "";
    public String m_strCodeID = "";
    public String m_strCodeName = "";
    public PointType m_nPointType = PointType.POINT_TYPE_INPUT;
    public double m_dNorth = Double.NaN;
    public double m_dEast = Double.NaN;
    public double m_dHeight = Double.NaN;
    public double m_BLH_lat = Double.NaN;
    public double m_BLH_lon = Double.NaN;
    public double m_BLH_alt = Double.NaN;
    public String mGPSID = "";
    public long mEntityID = -1L;
    public final long mCreatedAt;

    /**
     * withTime stamps the object with the current time (else 0).
     */
    public SurveyPoint(boolean withTime) {
        mCreatedAt = withTime ? System.currentTimeMillis() : 0L;
    }

    private static int col(Cursor c, String name) {
        return c.getColumnIndex(name);
    }

    private static String str(Cursor c, String name) {
        final int i = col(c, name);
        return i < 0 || c.isNull(i) ? "" : c.getString(i);
    }

    private static double dbl(Cursor c, String name) {
        final int i = col(c, name);
        return i < 0 || c.isNull(i) ? Double.NaN : c.getDouble(i);
    }

    private static long lng(Cursor c, String name, long def) {
        final int i = col(c, name);
        return i < 0 || c.isNull(i) ? def : c.getLong(i);
    }

    /**
     * Reads the row at the cursor's current position (columns missing from the row keep their
     * defaults). columnMap is not used: the columns are found by name.
     */
    public void readFromCursor(Cursor c, Object columnMap) {
        m_nID = lng(c, "ID", -1L);
        m_strName = str(c, "NAME");
        m_strCodeID = str(c, "CODE");
        m_strCodeName = str(c, "CodeName");
        m_nPointType = PointType.fromValue((int) lng(c, "PointType", PointType.POINT_TYPE_INPUT.asInt()));
        m_dNorth = dbl(c, "North");
        m_dEast = dbl(c, "East");
        m_dHeight = dbl(c, "Height");
        m_BLH_lat = dbl(c, "Latitude");
        m_BLH_lon = dbl(c, "Longitude");
        m_BLH_alt = dbl(c, "Altitude");
        mGPSID = str(c, "GPSID");
        mEntityID = lng(c, "EntityID", -1L);
    }

    @Override
    public PointType getPointType() {
        return m_nPointType;
    }

    public String getCodeId() {
        return m_strCodeID;
    }

    public String getCodeName() {
        return m_strCodeName;
    }

    public long getEntityId() {
        return mEntityID;
    }

    /**
     * Grid coordinates: X east, Y north, Z height.
     */
    public Point3DNative getLocalPoint() {
        return new Point3DNative(m_dEast, m_dNorth, m_dHeight);
    }

    /**
     * Earth-centred coordinates (WGS84, m) of the geodetic position.
     */
    public Point3DNative getEcefPoint() {
        final Point3D ecef = new Point3D();
        CoordinateTransforms.geodeticToCartesian(m_BLH_lat, m_BLH_lon, m_BLH_alt, ecef);
        return new Point3DNative(ecef.getX(), ecef.getY(), ecef.getZ());
    }
}
