/*
 * Reads the project folder and name from the list's result, joins them into the project's .sp file
 * path and imports that file through CoordSystemImporter; on success the callback applies the
 * system to the converter and refreshes the editor.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.project.ProjectManager;

import java.io.File;

/**
 * Takes the coordinate system of the project chosen in the project list (its .sp file) into the
 * editor.
 */
public final class ProjectSelectResultHandler extends ActivityResultListener {
    final EditCoordinateSystemActivity activity;

    public ProjectSelectResultHandler(EditCoordinateSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Intent data) {
        if (data == null)
            return;
        String projectFolder = data.getStringExtra("SelectedProjectFolder");
        String projectName = data.getStringExtra("SelectedProjectName");
        // Either extra missing means nothing is imported.
        if (projectFolder == null || projectName == null)
            return;
        // Without the separator, folder "/a/proj" and name "p" would give "/a/projp.sp" instead of
        // "/a/proj/p.sp".
        if (!projectFolder.endsWith(File.separator))
            projectFolder = projectFolder + File.separator;

        String spFilePath = projectFolder + projectName + ".sp";
        // The applying callback does nothing on failure, so a failed import leaves the editor as
        // it was.
        CoordSystemImporter.importCoordSystemFile(activity, spFilePath, (ProjectManager) null, "",
                RscbFileImporter.applyingCallback(activity));
    }
}
