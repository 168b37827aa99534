package com.bratania.survey.stakeout;

import com.bratania.base.XyhEpochCoord;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.survey.MapManager;
import com.bratania.survey.SurveyController;
import com.bratania.survey.WorkMode;
import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;

import java.util.ArrayList;
import java.util.List;

/**
 * Point stakeout: the points to stake out, the current target among them, and the last result
 * (offsets from the current position to the target), recomputed on each dispatch.
 */
public class StakeoutManager {

    private static StakeoutManager sInstance;

    private final List<StakeoutPoint> mPoints = new ArrayList<>();
    private int mTargetIndex = -1;
    private StakeoutResult mLastResult = null;
    private WorkMode mReturnWorkMode = WorkMode.WORK_MODE_NULL;
    /** Triangle mode's target: the active plane's or triangle's design point under the receiver. */
    private StakeoutPoint mDesignPoint = null;

    protected StakeoutManager() {
    }

    public static synchronized StakeoutManager getInstance() {
        if (sInstance == null) {
            sInstance = new StakeoutManager();
        }
        return sInstance;
    }

    /**
     * The other name of getInstance.
     */
    public static StakeoutManager getCurrent() {
        return getInstance();
    }

    /**
     * Adds a point; the first one added becomes the target.
     */
    public synchronized void addPoint(StakeoutPoint point) {
        if (point == null) {
            return;
        }
        mPoints.add(point);
        if (mTargetIndex < 0) {
            mTargetIndex = 0;
        }
    }

    public synchronized void clearPoints() {
        mPoints.clear();
        mTargetIndex = -1;
        mLastResult = null;
    }

    public synchronized int getPointCount() {
        return mPoints.size();
    }

    public synchronized boolean hasTarget() {
        return mTargetIndex >= 0 && mTargetIndex < mPoints.size();
    }

    /**
     * The target point, or null; in triangle mode the design point when one is set.
     */
    public synchronized StakeoutPoint getStakeoutPoint() {
        if (mDesignPoint != null && SurveyController.getInstance().getWorkMode() == WorkMode.WORK_MODE_TRIANGLE) {
            return mDesignPoint;
        }
        return hasTarget() ? mPoints.get(mTargetIndex) : null;
    }

    /**
     * Sets triangle mode's design point (null: none, the list's target stays the target).
     */
    public synchronized void setDesignPoint(StakeoutPoint point) {
        mDesignPoint = point;
    }

    /**
     * Whether a point is being staked out (there is a target).
     */
    public boolean isActive() {
        return hasTarget();
    }

    /**
     * The target point, or null.
     */
    public StakeoutPoint getCurrentPoint() {
        return getStakeoutPoint();
    }

    /**
     * The target as name and position in the list, or null without a target.
     */
    public synchronized StakeoutTarget getCurrentTarget() {
        final StakeoutPoint pt = getStakeoutPoint();
        return pt == null ? null : new StakeoutTarget(pt.getName(), mTargetIndex);
    }

    /**
     * Index of the list point with the name (case ignored), chainage and coordinates (within 1 mm)
     * of point; -1 when none matches.
     */
    public synchronized int indexOf(StakeoutPoint point) {
        if (point == null) {
            return -1;
        }
        for (int i = 0; i < mPoints.size(); i++) {
            final StakeoutPoint p = mPoints.get(i);
            if (p == point || (p.getName().equalsIgnoreCase(point.getName())
                    && same(p.getChainage(), point.getChainage()) && same(p.getX(), point.getX())
                    && same(p.getY(), point.getY()) && same(p.getZ(), point.getZ()))) {
                return i;
            }
        }
        return -1;
    }

    private static boolean same(double a, double b) {
        return (Double.isNaN(a) && Double.isNaN(b)) || Math.abs(a - b) < 0.001;
    }

    /**
     * Makes the index-th point the target and centres the map on it (when smc is given).
     */
    public void selectPoint(int index, MapScreenConvert smc) {
        selectRoadStation(index, smc);
    }

    /**
     * The other name of selectPoint.
     */
    public void setActivePoint(int index, MapScreenConvert smc) {
        selectPoint(index, smc);
    }

    /**
     * Stakes out the target: centres the map on it and computes the offsets from the receiver's
     * current position.
     */
    public void stakeoutAt(MapScreenConvert smc) {
        centreOn(getStakeoutPoint(), smc);
        computeFromReceiver();
    }

    /**
     * Keeps the work mode to go back to when this stakeout ends.
     */
    public synchronized void saveWorkMode(WorkMode workMode) {
        mReturnWorkMode = workMode == null ? WorkMode.WORK_MODE_NULL : workMode;
    }

    /**
     * The other name of saveWorkMode.
     */
    public void setReturnWorkMode(WorkMode workMode) {
        saveWorkMode(workMode);
    }

    /**
     * The work mode saved to go back to (WORK_MODE_NULL when none).
     */
    public synchronized WorkMode getReturnWorkMode() {
        return mReturnWorkMode;
    }

    public synchronized void setTargetIndex(int index) {
        if (index >= 0 && index < mPoints.size()) {
            mTargetIndex = index;
            mLastResult = null;
        }
    }

    /**
     * Makes the point named name (case ignored) the target and centres the map on it when a
     * converter is given; false when no point has that name.
     */
    public boolean selectPointByName(String name, MapScreenConvert smc) {
        StakeoutPoint found = null;
        synchronized (this) {
            for (int i = 0; i < mPoints.size(); i++) {
                if (mPoints.get(i).getName().equalsIgnoreCase(name)) {
                    mTargetIndex = i;
                    mLastResult = null;
                    found = mPoints.get(i);
                    break;
                }
            }
        }
        centreOn(found, smc);
        return found != null;
    }

    /**
     * Makes the index-th point (a road station) the target and centres the map on it.
     */
    public boolean selectRoadStation(int index, MapScreenConvert smc) {
        final StakeoutPoint found;
        synchronized (this) {
            if (index < 0 || index >= mPoints.size()) {
                return false;
            }
            mTargetIndex = index;
            mLastResult = null;
            found = mPoints.get(index);
        }
        centreOn(found, smc);
        return true;
    }

    private static void centreOn(StakeoutPoint pt, MapScreenConvert smc) {
        if (pt == null || smc == null || Double.isNaN(pt.getX()) || Double.isNaN(pt.getY())) {
            return;
        }
        try {
            smc.nLock("StakeoutManager.centreOn");
            smc.SetRealCenter(pt.getX(), pt.getY());
        } finally {
            smc.nUnlock("StakeoutManager.centreOn");
        }
    }

    /**
     * Moves to the next point; false at the end of the list.
     */
    public synchronized boolean nextTarget() {
        if (mTargetIndex + 1 < mPoints.size()) {
            mTargetIndex++;
            mLastResult = null;
            return true;
        }
        return false;
    }

    /**
     * The last result, or null before the first computation.
     */
    public synchronized StakeoutResult getLastResult() {
        return mLastResult;
    }

    /**
     * Offsets from the position north/east/height to the target; null without a target.
     */
    public synchronized StakeoutResult compute(double north, double east, double height) {
        final StakeoutPoint target = getStakeoutPoint();
        if (target == null) {
            return null;
        }
        final StakeoutResult res = mLastResult != null ? mLastResult : new StakeoutResult();
        res.setDeltas(target.getX() - east, target.getY() - north, target.getZ() - height);
        target.setHeightDifference(Double.isNaN(target.getZ()) || Double.isNaN(height) ? Double.NaN : target.getZ() - height);
        mLastResult = res;
        return res;
    }

    /**
     * Recomputes the result from the receiver's current grid position and refreshes the map.
     */
    public void dispatchStakeout(WorkMode workMode, MapManager manager) {
        if (computeFromReceiver() && manager != null) {
            manager.requestRefresh(Scr2MapRefreshReason.DirtyRefresh);
        }
    }

    /**
     * Recomputes the result from the receiver's current grid position; false without a receiver
     * or position.
     */
    private boolean computeFromReceiver() {
        final XyhEpochCoord pos = LineStakeoutManager.readPosition();
        if (pos == null) {
            return false;
        }
        compute(pos.getX(), pos.getY(), pos.getH());
        return true;
    }
}
