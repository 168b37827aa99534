package com.bratania.importexport.pregeo;

import android.content.Context;

import com.bratania.cubebasedefs.assets.AssetsHelper;
import com.bratania.project.ProjectFolders;

import java.io.File;

/**
 * The Pregeo point codes (codici) table used by the Pregeo import and export. install() copies the table
 * shipped in the assets (pregeo/codes.csv) into the configuration folder, once; a table the
 * user already has is kept.
 */
public final class PregeoCodeTable {

    public static final String ASSET = "pregeo/codes.csv";

    private PregeoCodeTable() {
    }

    /** The installed table file. */
    public static File getFile() {
        return tableFile("codes.csv");
    }

    /** Copies the shipped table when it is not installed yet; false when that failed. */
    public static boolean install(Context context) {
        return installAsset(context, ASSET, getFile());
    }

    /** The installed Pregeo table of that file name, in the Pregeo configuration folder. */
    static File tableFile(String fileName) {
        return new File(new File(ProjectFolders.getConfigFolder(), "Pregeo"), fileName);
    }

    /** Copies the asset to target (named as the asset) unless target exists; false when that failed. */
    static boolean installAsset(Context context, String asset, File target) {
        return target.isFile() || new AssetsHelper(context).copyAssetFile(true, target.getParent(), asset, true, true);
    }
}
