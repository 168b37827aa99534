/*
 * Keeps the inherited line stakeout in step with the line held by GeologyLineManager. Each read of
 * the line, target check, bounds request or computation first fetches that line. When it differs
 * from the stored one, it is stored through setLine, which also drops the last result. The
 * computing itself is inherited.
 */
package com.bratania.survey.stakeout;

import com.bratania.cubebasedefs.bounds.ZoomBounds;

/**
 * Stakeout of the geology line held by GeologyLineManager; works like the line stakeout.
 */
public final class GeologyLineStakeoutManager extends LineStakeoutManager {

    private static GeologyLineStakeoutManager sInstance;

    private GeologyLineStakeoutManager() {
    }

    public static synchronized GeologyLineStakeoutManager getInstance() {
        if (sInstance == null) {
            sInstance = new GeologyLineStakeoutManager();
        }
        return sInstance;
    }

    @Override
    public synchronized PolylineItem getLine() {
        final PolylineItem line = GeologyLineManager.getInstance().getPolyline();
        // The lines are compared by reference, so an unchanged line keeps the last result.
        if (line != super.getLine()) {
            super.setLine(line);
        }
        return line;
    }

    @Override
    public synchronized PolylineItem getPolyline() {
        return getLine();
    }

    @Override
    public synchronized boolean hasTarget() {
        getLine();
        return super.hasTarget();
    }

    @Override
    public boolean getBounds(ZoomBounds bounds) {
        return addLineBounds(getLine(), bounds);
    }

    @Override
    public synchronized StakeoutResult compute(double north, double east) {
        getLine();
        return super.compute(north, east);
    }
}
