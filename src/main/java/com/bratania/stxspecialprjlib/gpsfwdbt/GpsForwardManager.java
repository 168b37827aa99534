package com.bratania.stxspecialprjlib.gpsfwdbt;

/**
 * Cache holder of the forwarding function.
 */
public final class GpsForwardManager {

    private static GpsForwardManager sInstance;

    private GpsForwardManager() {
    }

    public static synchronized GpsForwardManager getInstance() {
        if (sInstance == null) {
            sInstance = new GpsForwardManager();
        }
        return sInstance;
    }

    /**
     * Forgets the loaded forwarding settings; the next use reads them again.
     */
    public void clearCache() {
        GpsForwardConfig.getInstance().release();
    }
}
