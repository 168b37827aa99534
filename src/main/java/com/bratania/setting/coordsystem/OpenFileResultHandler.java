/*
 * After a file is picked, starts a coordinate system import from the path held in the shared file
 * selection parameters and passes along the given callback.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.project.ProjectManager;

public final class OpenFileResultHandler extends ActivityResultListener {
    final FileSelectionParams fileParams;
    final GeoBaseActivity activity;
    final ProjectManager projectManager;
    final String projectPath;
    final CoordSystemImporter.ImportCallback callback;

    public OpenFileResultHandler(FileSelectionParams fileParams, GeoBaseActivity activity, CoordSystemImporter.ImportCallback callback) {
        this.fileParams = fileParams;
        this.activity = activity;
        // The import gets no project manager and an empty project path, so it has no project to
        // save into.
        this.projectManager = null;
        this.projectPath = "";
        this.callback = callback;
    }

    @Override
    public void onResult(Intent data) {
        String filePath = fileParams.path;
        // A null or empty path, such as after a cancelled picker, skips the import, and the
        // callback is never called.
        if(filePath != null && !filePath.isEmpty()) {
            CoordSystemImporter.importCoordSystemFile(activity, filePath, projectManager, projectPath, callback);
        }

    }
}
