package com.bratania.setting.coordsystem;

import android.content.Context;

import com.bratania.software.update.UpdateManager;

import appsettings.StorageFolderKeys;

/**
 * Checks for and downloads a set of grid assets on request; a cancel stops the next download.
 */
public final class AssetChecker {
    final AustriaGridAssets assets;
    volatile boolean cancelled = false;

    public AssetChecker(AustriaGridAssets assets) {
        this.assets = assets;
    }

    /** The Austria GIS grid assets, listed and kept in the system coordinate system folder. */
    public AssetChecker(Context context) {
        this(new AustriaGridAssets(context, StorageFolderKeys.Folder_RefSys_CSC_System,
                StorageFolderKeys.Folder_RefSys_CSC_System));
    }

    public final boolean areAssetsPresent() {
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
