package com.bratania.project;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * Folder chosen in the folder browser: it becomes the shown projects folder and its projects
 * are listed.
 */
public final class BrowseFolderResultListener extends ActivityResultListener {

    /** Extra of the folder browser's result (and of its start intent) with the folder path. */
    public static final String EXTRA_FOLDER = "DefaultFolderPath";

    private final ProjectManageActivity_v5 activity;

    public BrowseFolderResultListener(ProjectManageActivity_v5 activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Intent data) {
        String folder = data == null ? null : data.getStringExtra(EXTRA_FOLDER);
        if (folder == null || folder.isEmpty()) return;
        activity.mProjectRootPath.setText(folder);
        activity.listProjectsInFolder(folder);
    }
}
