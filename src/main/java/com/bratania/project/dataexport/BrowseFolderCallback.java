/*
 * Takes the folder browser's result: the chosen path becomes the export destination and is shown
 * in the route_exportpath view.
 */
package com.bratania.project.dataexport;

import android.content.Intent;

import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/** Folder chosen in the folder browser (extra "DefaultFolderPath"): it becomes the export folder. */
public final class BrowseFolderCallback extends ActivityResultListener {

    public static final String EXTRA_FOLDER = "DefaultFolderPath";

    private final mcProjectFileExportActivity activity;

    public BrowseFolderCallback(mcProjectFileExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Intent data) {
        // A null result intent, or a missing or empty extra, returns before anything changes, so
        // the previous export folder stays in place.
        String folder = data == null ? null : data.getStringExtra(EXTRA_FOLDER);
        if (folder == null || folder.isEmpty()) return;
        mcProjectFileExportActivity.setExportDestFolder(activity, folder);
        activity.setTextViewText(R.id.route_exportpath, folder);
    }
}
