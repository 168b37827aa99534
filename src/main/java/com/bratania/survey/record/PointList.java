package com.bratania.survey.record;

import com.bratania.cubebasedefs.Point3D;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of recorded points with their statistics (count, mean and standard deviation of east,
 * north, height). getInstance() is the list shared by the screens.
 */
public class PointList {

    /**
     * Statistics of the points: enzAverage and enzStdDev hold east (X), north (Y), height (Z).
     */
    public static final class PointStats {
        public int count = 0;
        public final Point3D enzAverage = new Point3D();
        public final Point3D enzStdDev = new Point3D();
    }

    private static PointList sInstance;

    private final List<RecordPoint> mPoints = new ArrayList<>();
    private final PointStats mStats = new PointStats();
    private boolean mStatsValid = false;

    public static synchronized PointList getInstance() {
        if (sInstance == null) {
            sInstance = new PointList();
        }
        return sInstance;
    }

    public synchronized void add(RecordPoint point) {
        if (point != null) {
            mPoints.add(point);
            mStatsValid = false;
        }
    }

    /**
     * Adds a project point (its grid and geodetic coordinates, name and code); notify and select
     * are the caller's display wishes and do not change the list.
     */
    public synchronized void addPoint(com.bratania.project.data.SurveyPoint point, boolean notify, boolean select) {
        if (point == null) {
            return;
        }
        final RecordPoint rp = new RecordPoint(true);
        rp.m_strName = point.getName();
        rp.m_xyh.setDx_north(point.getNorth());
        rp.m_xyh.setDy_east(point.getEast());
        rp.m_xyh.setDh_height(point.getHeight());
        rp.m_strCodeID = point.getCodeID();
        rp.CodeName = point.getCodeName();
        rp.m_BLH_lat = point.getLatitude();
        rp.m_BLH_lon = point.getLongitude();
        rp.m_BLH_alt = point.getAltitude();
        add(rp);
    }

    /**
     * Removes and returns the point at index (null when out of range).
     */
    public synchronized RecordPoint remove(int index) {
        if (!hasItem(index)) {
            return null;
        }
        mStatsValid = false;
        return mPoints.remove(index);
    }

    public synchronized void clear() {
        mPoints.clear();
        mStatsValid = false;
    }

    public synchronized int size() {
        return mPoints.size();
    }

    public synchronized boolean hasItem(int index) {
        return index >= 0 && index < mPoints.size();
    }

    public synchronized RecordPoint getItem(int index) {
        return hasItem(index) ? mPoints.get(index) : null;
    }

    public synchronized List<RecordPoint> getItems() {
        return new ArrayList<>(mPoints);
    }

    /**
     * Computes the statistics; false when the list is empty (nothing to average). With
     * useFirstAsRef the first point is the reference: it is the average, and the deviations are
     * those of the other points from it; else the average is the mean and the deviations are the
     * sample standard deviations (n-1).
     */
    public synchronized boolean calculate(boolean useFirstAsRef) {
        final int n = mPoints.size();
        mStats.count = n;
        if (n == 0) {
            mStats.enzAverage.setX(Double.NaN);
            mStats.enzAverage.setY(Double.NaN);
            mStats.enzAverage.setZ(Double.NaN);
            mStats.enzStdDev.setX(0.0);
            mStats.enzStdDev.setY(0.0);
            mStats.enzStdDev.setZ(0.0);
            mStatsValid = true;
            return false;
        }
        double mE, mN, mH;
        if (useFirstAsRef) {
            final RecordPoint ref = mPoints.get(0);
            mE = ref.m_xyh.getDy_east();
            mN = ref.m_xyh.getDx_north();
            mH = ref.m_xyh.getDh_height();
        } else {
            double sE = 0, sN = 0, sH = 0;
            for (RecordPoint p : mPoints) {
                sE += p.m_xyh.getDy_east();
                sN += p.m_xyh.getDx_north();
                sH += p.m_xyh.getDh_height();
            }
            mE = sE / n;
            mN = sN / n;
            mH = sH / n;
        }
        double vE = 0, vN = 0, vH = 0;
        for (RecordPoint p : mPoints) {
            vE += sq(p.m_xyh.getDy_east() - mE);
            vN += sq(p.m_xyh.getDx_north() - mN);
            vH += sq(p.m_xyh.getDh_height() - mH);
        }
        final int div = n - 1;
        mStats.enzAverage.setX(mE);
        mStats.enzAverage.setY(mN);
        mStats.enzAverage.setZ(mH);
        mStats.enzStdDev.setX(div > 0 ? Math.sqrt(vE / div) : 0.0);
        mStats.enzStdDev.setY(div > 0 ? Math.sqrt(vN / div) : 0.0);
        mStats.enzStdDev.setZ(div > 0 ? Math.sqrt(vH / div) : 0.0);
        mStatsValid = true;
        return true;
    }

    private static double sq(double v) {
        return v * v;
    }

    /**
     * The statistics, computed (mean, sample deviation) when the list changed since the last
     * time; null while the list is empty.
     */
    public synchronized PointStats getStats() {
        if (!mStatsValid) {
            calculate(false);
        }
        return mPoints.isEmpty() ? null : mStats;
    }
}
