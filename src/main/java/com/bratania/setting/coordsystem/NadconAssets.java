package com.bratania.setting.coordsystem;

import com.bratania.base.GeoBaseActivity;

/**
 * The NADCON shift grids (.las/.los pairs) of the US NAD27 coordinate systems, kept in
 * assets_csc/usa/nadcon under the system reference-system folder.
 */
public final class NadconAssets {

    static final String SUB_FOLDER = "assets_csc/usa/nadcon";

    /** True while the NADCON grid files are being fetched. */
    public static volatile boolean DownloadingNATAssets = false;

    private NadconAssets() {
    }

    public static boolean areAssetsPresent() {
        return GridAssetFolder.hasFiles(SUB_FOLDER, ".las") && GridAssetFolder.hasFiles(SUB_FOLDER, ".los");
    }

    /** Runs onComplete when the grids are present; otherwise tells the user they are missing. */
    public static void ensureAssets(GeoBaseActivity activity, Runnable onComplete) {
        GridAssetFolder.ensure(activity, onComplete, !DownloadingNATAssets && areAssetsPresent());
    }
}
