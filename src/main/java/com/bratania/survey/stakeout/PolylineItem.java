package com.bratania.survey.stakeout;

import com.bratania.project.data.SurveyPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A line to stake out: its vertices in order, its name and the mileage (chainage, m) of its first
 * vertex. The length is the sum of the horizontal segment lengths.
 */
public class PolylineItem {

    private final List<SurveyPoint> mPoints = new ArrayList<>();
    private String mName = "";
    private double mStartMileage = 0.0;

    public PolylineItem() {
    }

    public PolylineItem(String name, double startMileage) {
        mName = name == null ? "" : name;
        mStartMileage = startMileage;
    }

    public synchronized void addPoint(SurveyPoint point) {
        if (point != null) {
            mPoints.add(point);
        }
    }

    public synchronized int getPointCount() {
        return mPoints.size();
    }

    public synchronized SurveyPoint getPoint(int index) {
        return index >= 0 && index < mPoints.size() ? mPoints.get(index) : null;
    }

    public String getName() {
        return mName;
    }

    public double getStartMileage() {
        return mStartMileage;
    }

    public void setStartMileage(double mileage) {
        mStartMileage = mileage;
    }

    public synchronized double getLength() {
        double len = 0.0;
        for (int i = 1; i < mPoints.size(); i++) {
            final SurveyPoint a = mPoints.get(i - 1);
            final SurveyPoint b = mPoints.get(i);
            len += Math.hypot(b.getEast() - a.getEast(), b.getNorth() - a.getNorth());
        }
        return len;
    }

    /**
     * Extent of the vertices: {minE, minN, maxE, maxN}, null without vertices.
     */
    public synchronized double[] getExtent() {
        if (mPoints.isEmpty()) {
            return null;
        }
        double minE = Double.MAX_VALUE, minN = Double.MAX_VALUE, maxE = -Double.MAX_VALUE, maxN = -Double.MAX_VALUE;
        for (SurveyPoint p : mPoints) {
            minE = Math.min(minE, p.getEast());
            maxE = Math.max(maxE, p.getEast());
            minN = Math.min(minN, p.getNorth());
            maxN = Math.max(maxN, p.getNorth());
        }
        return new double[]{minE, minN, maxE, maxN};
    }

    /**
     * Offsets of the point (east, north) from the line: {mileage along the line, signed distance
     * from it (right positive)}, for the nearest segment; null with fewer than 2 vertices.
     */
    public synchronized double[] project(double east, double north) {
        if (mPoints.size() < 2) {
            return null;
        }
        double best = Double.MAX_VALUE;
        double[] res = null;
        double run = 0.0;
        for (int i = 1; i < mPoints.size(); i++) {
            final SurveyPoint a = mPoints.get(i - 1);
            final SurveyPoint b = mPoints.get(i);
            final double dx = b.getEast() - a.getEast();
            final double dy = b.getNorth() - a.getNorth();
            final double segLen = Math.hypot(dx, dy);
            if (segLen > 0) {
                double t = ((east - a.getEast()) * dx + (north - a.getNorth()) * dy) / (segLen * segLen);
                t = Math.max(0.0, Math.min(1.0, t));
                final double px = a.getEast() + t * dx;
                final double py = a.getNorth() + t * dy;
                final double d = Math.hypot(east - px, north - py);
                if (d < best) {
                    best = d;
                    final double cross = dx * (north - a.getNorth()) - dy * (east - a.getEast());
                    res = new double[]{mStartMileage + run + t * segLen, cross > 0 ? -d : d};
                }
            }
            run += segLen;
        }
        return res;
    }
}
