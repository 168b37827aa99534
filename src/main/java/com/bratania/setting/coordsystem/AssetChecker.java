package com.bratania.setting.coordsystem;

import com.bratania.software.update.UpdateManager;

/**
 * Downloads a set of grid assets on request; a cancel stops the next download.
 */
public final class AssetChecker {
    final AustriaGridAssets assets;
    volatile boolean cancelled = false;

    public AssetChecker(AustriaGridAssets assets) {
        this.assets = assets;
    }

    public final boolean isPresent() {
        return assets.isGridFilePresent();
    }

    /**
     * Fetches the assets, reporting to listener; false when cancelled or failed.
     */
    public final boolean download(UpdateManager.UpdateListener listener) {
        if (cancelled)
            return false;
        return assets.downloadAssets(listener);
    }

    public final void cancel() {
        cancelled = true;
    }
}
