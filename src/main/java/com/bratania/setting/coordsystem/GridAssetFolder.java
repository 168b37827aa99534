package com.bratania.setting.coordsystem;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.v6.R;

import java.io.File;

/**
 * The grid files of a coordinate system kept under the system reference-system folder. Helper of
 * NadconAssets and ShiftGridAssets: the grids are installed with the coordinate system data, so
 * without them the conversion cannot be done.
 */
final class GridAssetFolder {

    private GridAssetFolder() {
    }

    static File folder(String subFolder) {
        String root = appsettings.AppSettings.getInstance().getFolder(appsettings.StorageFolderKeys.Folder_RefSys_CSC_System);
        return new File(root == null ? "" : root, subFolder);
    }

    /** True when the folder holds at least one file with one of the extensions (".las", ...). */
    static boolean hasFiles(String subFolder, String... extensions) {
        File[] files = folder(subFolder).listFiles();
        if (files == null)
            return false;
        for (File f : files) {
            String name = f.getName().toLowerCase(java.util.Locale.ROOT);
            for (String ext : extensions)
                if (f.isFile() && name.endsWith(ext))
                    return true;
        }
        return false;
    }

    /** Runs onComplete when the grids are there; otherwise tells the user they are missing. */
    static void ensure(GeoBaseActivity activity, Runnable onComplete, boolean present) {
        if (present)
            onComplete.run();
        else
            activity.makeTextString(R.string.string_not_downLoad, false);
    }
}
