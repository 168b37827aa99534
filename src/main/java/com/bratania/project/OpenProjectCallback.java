package com.bratania.project;

import android.app.Activity;

import com.bratania.base.AppContext;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.cubebasedefs.SqlDatabase;

import java.io.File;

/**
 * Opens the project selected on the project page in the background. On success the page
 * finishes with RESULT_OK; a failed open shows its load status and leaves the page open.
 */
public final class OpenProjectCallback extends LongOpProgressDialog.LongOpCallback {

    private final ProjectManageActivity_v5 activity;
    private final ProjectManager projectManager;
    private final String projectPath;
    private SqlDatabase.LoadStatus status = SqlDatabase.LoadStatus.None;

    public OpenProjectCallback(ProjectManageActivity_v5 activity, ProjectManager projectManager) {
        this.activity = activity;
        this.projectManager = projectManager;
        String folder = activity.mProjectRootPath.getText().toString();
        if (!folder.endsWith(File.separator)) folder += File.separator;
        projectPath = folder + ProjectManageActivity_v5.getSelectedProjectName(activity);
    }

    @Override
    public void run() {
        status = projectManager.openProject(activity, projectPath, this, 0, 100);
    }

    /** Called when run has ended. */
    @Override
    public void onBegin() {
        if (status != SqlDatabase.LoadStatus.None) {
            AppContext.showLoadError(status);
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError() {
    }

    @Override
    public void onCancel() {
    }
}
