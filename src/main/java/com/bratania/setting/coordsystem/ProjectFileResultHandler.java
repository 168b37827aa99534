/*
 * Turns a project chosen in the project picker into a coordinate system import. The folder and
 * name from the intent are joined into a path ending in .sp, which is imported with no project
 * manager and the activity's import callback.
 */
package com.bratania.setting.coordsystem;

import android.content.Intent;

import util.ListUtils;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.project.ProjectManager;

import java.io.File;

public final class ProjectFileResultHandler extends ActivityResultListener {
    final CoordModelActivity activity;

    public ProjectFileResultHandler(CoordModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Intent data) {
        if(data != null) {
            String projectFolder = data.getStringExtra("SelectedProjectFolder");
            String projectName = data.getStringExtra("SelectedProjectName");
            if(projectFolder != null && projectName != null) {
                String separator = File.separator;
                // A separator is added only when it is missing: /data/proj and job give
                // /data/proj/job.sp, and /data/proj/ does not get a second separator.
                if(!projectFolder.endsWith(separator)) {
                    projectFolder = ListUtils.concat(projectFolder, separator);
                }

                String PJFilePath = util.StringUtils.concatThree(projectFolder, projectName, ".sp");
                CoordSystemImporter.importCoordSystemFile(this.activity, PJFilePath, (ProjectManager)null, "", CoordModelActivity.getImportCallback(this.activity));
            }
        }
    }
}
