package com.bratania.survey.stakeout;

/**
 * Holds the geology line (e.g. a fault or contact line) chosen for staking out.
 */
public final class GeologyLineManager {

    private static GeologyLineManager sInstance;

    private PolylineItem mPolyline;

    private GeologyLineManager() {
    }

    public static synchronized GeologyLineManager getInstance() {
        if (sInstance == null) {
            sInstance = new GeologyLineManager();
        }
        return sInstance;
    }

    public synchronized PolylineItem getPolyline() {
        return mPolyline;
    }

    public synchronized void setPolyline(PolylineItem polyline) {
        mPolyline = polyline;
    }
}
