package com.bratania.survey.stakeout;

import com.bratania.cubebasedefs.mapview.MapScreenConvert;

/**
 * Makes a point returned by a line-stakeout screen (name, chainage, coordinates) the target of
 * the point stakeout.
 */
public final class StakeoutPointRecorder {

    private static StakeoutPointRecorder sInstance;

    private StakeoutPointRecorder() {
    }

    public static synchronized StakeoutPointRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new StakeoutPointRecorder();
        }
        return sInstance;
    }

    /** Adds the point to the stakeout list and selects it (the map centres on it). */
    public void stakeoutToPoint(MapScreenConvert smc, String name, double mileage, double north, double east, double height) {
        final String ptName = name == null ? "" : name;
        final StakeoutPoint pt = new StakeoutPoint(ptName, east, north, height);
        pt.setChainage(mileage);
        final StakeoutManager mgr = StakeoutManager.getInstance();
        mgr.addPoint(pt);
        if (!mgr.selectPointByName(ptName, smc)) {
            mgr.setTargetIndex(mgr.getPointCount() - 1);
        }
    }
}
