package com.bratania.survey.tps;

/**
 * The scan areas of the scan screens (one manager for the app).
 */
public final class ScanAreaManager {

    private static ScanAreaManager sInstance;

    private ScanAreaManager() {
    }

    public static synchronized ScanAreaManager getInstance() {
        if (sInstance == null) {
            sInstance = new ScanAreaManager();
        }
        return sInstance;
    }
}
