package com.bratania.setting.coordsystem;

import com.bratania.base.GeoBaseActivity;

/**
 * The NTv2 shift grids (.gsb) of the grid-shift coordinate systems, kept in
 * assets_csc/shiftgrid under the system reference-system folder.
 */
public final class ShiftGridAssets {

    static final String SUB_FOLDER = "assets_csc/shiftgrid";

    /** True while the shift grid files are being fetched. */
    public static volatile boolean DownloadingAssets = false;

    private ShiftGridAssets() {
    }

    public static boolean areAssetsPresent() {
        return GridAssetFolder.hasFiles(SUB_FOLDER, ".gsb");
    }

    /** Runs onComplete when the grids are present; otherwise tells the user they are missing. */
    public static void ensureAssets(GeoBaseActivity activity, Runnable onComplete) {
        GridAssetFolder.ensure(activity, onComplete, !DownloadingAssets && areAssetsPresent());
    }
}
