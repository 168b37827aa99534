package com.bratania.survey.stakeout.road;

import com.bratania.cubebasedefs.bounds.ZoomBounds;

/**
 * State of the road stakeout shared with the map: the extent of the loaded road.
 */
public final class RoadStakeoutState {

    private static RoadStakeoutState sInstance;

    private double[] mExtent;
    /** Cross-section acquisition: chainage and offset tolerance (m). */
    private double mChainageThreshold = 0.1;
    private double mOffsetThreshold = 0.1;

    private RoadStakeoutState() {
    }

    public static synchronized RoadStakeoutState getInstance() {
        if (sInstance == null) {
            sInstance = new RoadStakeoutState();
        }
        return sInstance;
    }

    public synchronized void setBounds(double minE, double minN, double maxE, double maxN) {
        mExtent = new double[]{minE, minN, maxE, maxN};
    }

    public synchronized void clearBounds() {
        mExtent = null;
    }

    /**
     * Adds the road's extent to bounds; false when no road is loaded.
     */
    public synchronized boolean getBounds(ZoomBounds bounds) {
        if (mExtent == null) {
            return false;
        }
        bounds.add(mExtent[0], mExtent[1]);
        bounds.add(mExtent[2], mExtent[3]);
        return true;
    }

    /**
     * Chainage tolerance (m) of the cross-section acquisition.
     */
    public synchronized double getChainageThreshold() {
        return mChainageThreshold;
    }

    /**
     * Offset tolerance (m) of the cross-section acquisition.
     */
    public synchronized double getOffsetThreshold() {
        return mOffsetThreshold;
    }

    /**
     * Sets the chainage and offset tolerances (m).
     */
    public synchronized void setThresholds(double chainage, double offset) {
        mChainageThreshold = chainage;
        mOffsetThreshold = offset;
    }
}
