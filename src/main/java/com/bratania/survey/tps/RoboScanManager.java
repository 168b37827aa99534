package com.bratania.survey.tps;

/**
 * The robotic scan manager (one for the app).
 */
public final class RoboScanManager {

    private static RoboScanManager sInstance;

    private RoboScanManager() {
    }

    public static synchronized RoboScanManager getInstance() {
        if (sInstance == null) {
            sInstance = new RoboScanManager();
        }
        return sInstance;
    }
}
