/*
 * Long-operation callback that opens the current project for the main activity. onBegin and
 * onCancel report start and cancel to the activity. run checks that the project's .GSW file exists
 * and opens it through ProjectManager. On failure it shows the project selector; on success it
 * refreshes the screen, asks for a coordinate password when the project has one, and loads the
 * point list. Work that touches views is posted through NetworkUtils.runOnUiThread.
 */
package com.bratania.cube;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.bratania.base.AppContext;
import com.bratania.base.LongOpProgressDialog.LongOpCallback;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.utilities.NetworkUtils;
import com.bratania.project.ProjectManager;
import com.bratania.project.ProjectSelector;
import com.bratania.project.data.PointList;

public final class ProjectLoadCallback extends LongOpCallback {
    /**
     * Typed as AppMainActivityBase while the constructor takes a MainNavigationActivityBase, which
     * must therefore be a subtype of it.
     */
    final AppMainActivityBase activity;

    public ProjectLoadCallback(MainNavigationActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onCancel() {
        activity.onProjectLoadCanceled();
    }

    @Override
    public void onBegin() {
        activity.onProjectLoadStarted();
    }

    @Override
    public void run() {
        ProjectManager projectManager = ProjectManager.getInstance();
        AppMainActivityBase mainActivity = activity;
        String projectName = ProjectManager.getCurrentProjectName();

        // Assigned exactly once on every branch so it stays effectively final, which the anonymous
        // Runnable below needs in order to capture it. An empty project name and a missing file
        // both end as FileNotFound without calling openProject.
        SqlDatabase.LoadStatus openError;
        if (projectName.length() <= 0) {
            openError = SqlDatabase.LoadStatus.FileNotFound;
        } else {
            // The file checked is <name>/<name>.GSW under the projects folder; for a project named
            // Site1 that is Site1/Site1.GSW.
            boolean checkFilesRes = common.ListUtils.fileExists(appcore.AppSettings.getInstance().getPath(appcore.StorageFolderKeys.Folder_Projects, projectName + "/" + projectName + ".GSW"));
            if (checkFilesRes) {
                openError = projectManager.openProject(mainActivity, projectName, this, 0, 100);
            } else {
                openError = SqlDatabase.LoadStatus.FileNotFound;
            }
        }

        // None means the open succeeded; any other status leads back to the project selector.
        if (openError != SqlDatabase.LoadStatus.None) {
            NetworkUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // FileNotFound skips the error message and goes straight to the selector.
                    // Other statuses are first reported through AppContext.showLoadError.
                    if (openError != SqlDatabase.LoadStatus.FileNotFound) {
                        AppContext.showLoadError(openError);
                    }
                    ProjectSelector.show(mainActivity, null);
                }
            }, true);
        } else {
            NetworkUtils.runOnUiThread(new androidx.appcompat.widget.RefreshRunnable(mainActivity, 10), true);
            // The password dialog is built on the UI thread. Its OK and Cancel listeners both get
            // the main activity, and OK also gets the EditText so it can read the entry.
            if (ProjectManager.getInstance().hasCoordinatePassword()) {
                NetworkUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Ask for the coordinates password
                        View view = mainActivity.getLayoutInflater().inflate(R.layout.layout_dialog_password_input, null);
                        EditText text = (EditText) view.findViewById(R.id.edit_coordinate_password);
                        new AlertDialog.Builder(mainActivity).setTitle(R.string.string_input_password).setView(view)
                                .setPositiveButton(mainActivity.getString(R.string.button_ok), new CoordinatePasswordOkListener(mainActivity, text))
                                .setNegativeButton(mainActivity.getString(R.string.button_cancel), new CoordinatePasswordCancelListener(mainActivity)).show();
                    }
                }, true);
            }
            // Runs right after the UI tasks are posted, passing this callback with the same 0 and
            // 100 arguments as openProject.
            PointList.getInstance().load(this, 0, 100);
        }
    }
}
