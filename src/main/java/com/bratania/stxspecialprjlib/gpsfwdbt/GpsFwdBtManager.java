/*
 * Serves the forwarding target from the shared GpsForwardConfig and loads it from preferences on
 * the first getter call, whether after start or after release(). If preferences are not ready yet,
 * the getters return the defaults (empty text, false).
 */
package com.bratania.stxspecialprjlib.gpsfwdbt;

/**
 * Gives the stored forwarding target as read by GpsForwardConfig (loaded on first use).
 */
public final class GpsFwdBtManager {

    private static GpsFwdBtManager sInstance;

    private GpsFwdBtManager() {
    }

    public static synchronized GpsFwdBtManager getInstance() {
        if (sInstance == null) {
            sInstance = new GpsFwdBtManager();
        }
        return sInstance;
    }

    private static GpsForwardConfig config() {
        final GpsForwardConfig cfg = GpsForwardConfig.getInstance();
        // A failed load leaves the loaded flag false, so each later call tries to load again.
        if (!cfg.isLoaded()) {
            cfg.load();
        }
        return cfg;
    }

    public String getRemoteName() {
        return config().getRemoteName();
    }

    public String getRemoteAddress() {
        return config().getRemoteAddress();
    }

    public boolean isAutoConnect() {
        return config().isAutoConnect();
    }

    /**
     * Takes the name and address from the one config instance; an empty address gives an empty
     * entry.
     */
    public GpsFwdBtEntry getEntry() {
        final GpsForwardConfig cfg = config();
        return new GpsFwdBtEntry(cfg.getRemoteName(), cfg.getRemoteAddress());
    }
}
