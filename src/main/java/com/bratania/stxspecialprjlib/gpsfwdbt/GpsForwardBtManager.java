package com.bratania.stxspecialprjlib.gpsfwdbt;

/**
 * Starts and stops position forwarding as a whole.
 */
public final class GpsForwardBtManager {

    private static GpsForwardBtManager sInstance;

    private GpsForwardBtManager() {
    }

    public static synchronized GpsForwardBtManager getInstance() {
        if (sInstance == null) {
            sInstance = new GpsForwardBtManager();
        }
        return sInstance;
    }

    /**
     * Closes the forwarding link.
     */
    public static void stop() {
        GpsFwdBtSession.getInstance().disconnect();
    }

    /**
     * Closes the link and forgets the loaded settings.
     */
    public void release() {
        stop();
        GpsForwardConfig.getInstance().release();
    }
}
