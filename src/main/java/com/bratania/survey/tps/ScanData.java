package com.bratania.survey.tps;

import com.bratania.cubebasedefs.Point3D;

import java.util.ArrayList;
import java.util.List;

/**
 * The points measured by a scan (X east, Y north, Z height), in measuring order.
 */
public class ScanData {

    private final List<Point3D> mPoints = new ArrayList<>();
    private final long mStartTime = System.currentTimeMillis();

    public synchronized void add(Point3D point) {
        if (point != null && point.isValid3D()) {
            mPoints.add(new Point3D(point));
        }
    }

    public synchronized List<Point3D> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public synchronized int size() {
        return mPoints.size();
    }

    public long getStartTime() {
        return mStartTime;
    }
}
