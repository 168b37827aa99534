package com.bratania.survey.record;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.PointType;
import com.bratania.project.data.SurveyPoint;
import com.bratania.stxbasenative.swig.Point2DNative;

/**
 * A point as recorded by the survey and CAD screens: grid coordinates (north, east, height),
 * geodetic ones (WGS84 lat/lon in degrees, ellipsoidal height), name, code and type. Lng_m_nID is
 * the point's database id (-1 = not stored yet).
 */
public class RecordPoint {

    /**
     * North, east and height of a point (m).
     */
    public static final class NorthEastHeight {
        private double mNorth = Double.NaN;
        private double mEast = Double.NaN;
        private double mHeight = Double.NaN;

        public double getDx_north() {
            return mNorth;
        }

        public void setDx_north(double v) {
            mNorth = v;
        }

        public double getDy_east() {
            return mEast;
        }

        public void setDy_east(double v) {
            mEast = v;
        }

        public double getDh_height() {
            return mHeight;
        }

        public void setDh_height(double v) {
            mHeight = v;
        }

        public double getDx() {
            return mNorth;
        }

        public void setDx(double v) {
            mNorth = v;
        }

        public double getDy() {
            return mEast;
        }

        public void setDy(double v) {
            mEast = v;
        }

        public double getDh() {
            return mHeight;
        }

        public void setDh(double v) {
            mHeight = v;
        }

        public boolean isValid2D() {
            return !Double.isNaN(mNorth) && !Double.isNaN(mEast);
        }

        /** The plane position: x = east, y = north. */
        public Point2DNative toPoint2D() {
            return new Point2DNative(mEast, mNorth);
        }

        /** The position: x = east, y = north, z = height. */
        public Point3D toPoint3D() {
            return new Point3D(mEast, mNorth, mHeight);
        }
    }

    public long Lng_m_nID = -1L;
    public long Lng_LayerID = -1L;
    public final NorthEastHeight m_xyh = new NorthEastHeight();
    public double m_BLH_lat = Double.NaN;
    public double m_BLH_lon = Double.NaN;
    public double m_BLH_alt = Double.NaN;
    public CoordinateType m_nCoordinateType = CoordinateType.Local;
    public PointType m_nPointType = PointType.POINT_TYPE_SURVEY;
    public String m_strName = "";
    public String m_strCodeID = "";
    public String CodeName = "";
    /** Geoid undulation at the point (m); NaN when unknown. */
    public double m_dGeoidHeight = Double.NaN;
    /** Record time (ms). */
    public long m_lTime;

    /** The point's grid position (m_xyh). */
    public NorthEastHeight getCoordinates() {
        return m_xyh;
    }

    /**
     * withTime stamps the record with the current time (else 0).
     */
    public RecordPoint(boolean withTime) {
        m_lTime = withTime ? System.currentTimeMillis() : 0L;
    }

    /**
     * Geoid undulation, 0 when unknown (so orthometric and ellipsoidal heights coincide).
     */
    public double getGeoidHeight() {
        return Double.isNaN(m_dGeoidHeight) ? 0.0 : m_dGeoidHeight;
    }

    /**
     * The point's epoch for coordinate conversion: its record time as a decimal year (e.g.
     * 2024.5), 0 when the time is unknown.
     */
    public double getConversionParams() {
        if (m_lTime <= 0L) {
            return 0.0;
        }
        final java.util.Calendar cal = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(m_lTime);
        final int year = cal.get(java.util.Calendar.YEAR);
        final int days = cal.getActualMaximum(java.util.Calendar.DAY_OF_YEAR);
        final double dayOfYear = cal.get(java.util.Calendar.DAY_OF_YEAR) - 1
                + (cal.get(java.util.Calendar.HOUR_OF_DAY) * 3600.0 + cal.get(java.util.Calendar.MINUTE) * 60.0
                + cal.get(java.util.Calendar.SECOND)) / 86400.0;
        return year + dayOfYear / days;
    }

    public boolean isStored() {
        return Lng_m_nID >= 0;
    }

    /**
     * The point as a layer point (id, layer, name, code, grid and geodetic coordinates).
     */
    public LayerPoint getLayerPoint() {
        final LayerPoint lp = new LayerPoint();
        lp.setPointId(Lng_m_nID);
        lp.setLayerId(Lng_LayerID);
        lp.setName(m_strName);
        lp.setCodeId(m_strCodeID);
        lp.setCodeName(CodeName);
        lp.setNorth(m_xyh.getDx_north());
        lp.setEast(m_xyh.getDy_east());
        lp.setHeight(m_xyh.getDh_height());
        lp.setLat(m_BLH_lat);
        lp.setLon(m_BLH_lon);
        lp.setAlt(m_BLH_alt);
        lp.setCoordinateType(m_nCoordinateType);
        return lp;
    }

    /**
     * The point as a project survey point (grid coordinates X east, Y north, Z height).
     */
    public SurveyPoint toPointData() {
        final SurveyPoint sp = new SurveyPoint();
        sp.setLngIDUnflagged(Lng_m_nID);
        sp.setLayerID(Lng_LayerID);
        sp.setName(m_strName);
        sp.setCodeID(m_strCodeID);
        sp.setCodeName(CodeName);
        sp.setCoordinateType(m_nCoordinateType);
        sp.setPointType(m_nPointType);
        sp.getENZ().copyFrom(new Point3D(m_xyh.getDy_east(), m_xyh.getDx_north(), m_xyh.getDh_height()));
        return sp;
    }
}
