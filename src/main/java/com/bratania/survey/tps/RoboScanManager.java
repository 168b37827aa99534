package com.bratania.survey.tps;

/**
 * State of the robotic scan: the scan area in use (database id, -1 = none) and whether a scan
 * is running.
 */
public final class RoboScanManager {

    private static RoboScanManager sInstance;

    private long mActiveScanAreaId = -1L;
    private boolean mScanning = false;

    private RoboScanManager() {
    }

    public static synchronized RoboScanManager getInstance() {
        if (sInstance == null) {
            sInstance = new RoboScanManager();
        }
        return sInstance;
    }

    public synchronized long getActiveScanAreaId() {
        return mActiveScanAreaId;
    }

    public synchronized void setActiveScanAreaId(long id) {
        mActiveScanAreaId = id;
    }

    public synchronized boolean isScanning() {
        return mScanning;
    }

    public synchronized void setScanning(boolean scanning) {
        mScanning = scanning;
    }
}
