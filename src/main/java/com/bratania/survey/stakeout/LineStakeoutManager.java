/*
 * Keeps one shared line and the result last computed against it, and works out a position's offset
 * from the line and its mileage. dispatchStakeout reads the receiver's coordinate under its lock,
 * computes, and asks the map to redraw. setLine drops the old result, so a new line never shows
 * the previous line's figures. Subclasses may override getLine to take the line from elsewhere.
 */
package com.bratania.survey.stakeout;

import com.bratania.base.XyhEpochCoord;
import com.bratania.cubebasedefs.bounds.ZoomBounds;
import com.bratania.device.location.GnssReceiver;
import com.bratania.device.location.LocationService;
import com.bratania.survey.MapManager;
import com.bratania.survey.WorkMode;
import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;

/**
 * Line stakeout: the line chosen in the line library and the last result (mileage along the line
 * and offset from it of the current position).
 */
public class LineStakeoutManager {

    private static LineStakeoutManager sInstance;

    private PolylineItem mLine;
    private StakeoutResult mLastResult;

    protected LineStakeoutManager() {
    }

    public static synchronized LineStakeoutManager getInstance() {
        if (sInstance == null) {
            sInstance = new LineStakeoutManager();
        }
        return sInstance;
    }

    public synchronized PolylineItem getLine() {
        return mLine;
    }

    public synchronized PolylineItem getPolyline() {
        return mLine;
    }

    public synchronized void setLine(PolylineItem line) {
        mLine = line;
        mLastResult = null;
    }

    public synchronized boolean hasTarget() {
        // Two vertices are the fewest that project accepts.
        return mLine != null && mLine.getPointCount() >= 2;
    }

    public synchronized StakeoutResult getLastResult() {
        return mLastResult;
    }

    /**
     * Adds the line's vertices to bounds; false without a line.
     */
    public boolean getBounds(ZoomBounds bounds) {
        return addLineBounds(getLine(), bounds);
    }

    static boolean addLineBounds(PolylineItem line, ZoomBounds bounds) {
        // The extent is {minE, minN, maxE, maxN}, so the two adds give the opposite corners. A
        // line without vertices gives null and false.
        final double[] ext = line == null ? null : line.getExtent();
        if (ext == null) {
            return false;
        }
        bounds.add(ext[0], ext[1]);
        bounds.add(ext[2], ext[3]);
        return true;
    }

    /**
     * Offsets of position north/east from the line: normal distance and mileage; null without a
     * line.
     */
    public synchronized StakeoutResult compute(double north, double east) {
        // project takes east first. Example: a line from (0,0) to (100,0) in east/north with start
        // mileage 1000, and a position 5 m north at east 30, give {1030, -5}.
        final double[] pr = mLine == null ? null : mLine.project(east, north);
        if (pr == null) {
            return null;
        }
        // The previous result object is reused and filled under its own lock, so anyone holding it
        // sees the new values.
        final StakeoutResult res = mLastResult != null ? mLastResult : new StakeoutResult();
        synchronized (res) {
            res.normalDistanceFromRefLine = pr[1];
            // project's mileage includes the start mileage, which is taken off here; in the
            // example above this gives 30, the distance from the first vertex.
            res.longitudinalDistFromNearestPt = pr[0] - mLine.getStartMileage();
            res.calculatedAtTime = System.currentTimeMillis();
        }
        mLastResult = res;
        return res;
    }

    /**
     * Recomputes from the receiver's current position and refreshes the map.
     */
    public void dispatchStakeout(WorkMode workMode, MapManager manager) {
        final XyhEpochCoord pos = readPosition();
        if (pos == null) {
            return;
        }
        compute(pos.getX(), pos.getY());
        if (manager != null) {
            manager.requestRefresh(Scr2MapRefreshReason.DirtyRefresh);
        }
    }

    static XyhEpochCoord readPosition() {
        final GnssReceiver rcv = LocationService.getReceiver();
        if (rcv == null) {
            return null;
        }
        try {
            // The finally releases the receiver lock even when readCoordinate throws.
            rcv.lock("LineStakeout.readPosition");
            return rcv.readCoordinate();
        } finally {
            rcv.unlock("LineStakeout.readPosition");
        }
    }
}
