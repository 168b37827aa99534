package com.bratania.setting.coordsystem;

import android.content.Intent;

import com.bratania.base.ssm.FileSelectParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.project.ProjectManager;

/**
 * Imports the coordinate system file (SP, EP or JXL) chosen in the file dialog into the editor.
 */
public final class FileSelectCallback extends ActivityResultListener {
    final EditCoordinateSystemActivity activity;
    final FileSelectParams params;

    public FileSelectCallback(EditCoordinateSystemActivity activity, FileSelectParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onResult(Intent data) {
        // The path comes from the shared selection params. A null or empty path skips the import.
        String filePath = params.path;
        if (filePath != null && !filePath.isEmpty())
            CoordSystemImporter.importCoordSystemFile(activity, filePath, (ProjectManager) null, "",
                    RscbFileImporter.applyingCallback(activity));
    }
}
