/*
 * Starts a project clone once the name-entry dialog returns. The result Intent is ignored; the
 * entered text comes from the params stored in the shared ObjectExchange. The name is trimmed, and
 * an empty name is dropped without a message. A name that already exists gets a toast. Any other
 * name runs a CloneProjectTask under a progress dialog, and that task reads the activity and the
 * ProjectManager from this handler.
 */
package com.bratania.project;

import android.content.Intent;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.QueryUserForOneValue;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

import exchange.ObjectExchange;

public final class CloneProjectHandler extends ActivityResultListener {

    final ProjectManageActivity_v5 activity;
    final ProjectManager projectManager;

    public CloneProjectHandler(ProjectManageActivity_v5 parent, ProjectManager projectManager) {
        activity = parent;
        this.projectManager = projectManager;
    }

    @Override
    public void onActivityResult(Intent data) {
        // If nothing is stored under this key, the handler returns and neither shows a toast nor
        // starts a task.
        QueryUserForOneValue.QueryParams params = (QueryUserForOneValue.QueryParams)ObjectExchange.getInstance().get("QueryUserForOneValueParams");
        if (params == null)
            return;
        String newProjectName = params.value;
        if (newProjectName != null)
            newProjectName = newProjectName.trim();
        else
            newProjectName = "";

        // A blank or whitespace-only entry trims to an empty string and is ignored here with no
        // feedback.
        if (!newProjectName.isEmpty()) {
            if (ProjectManager.projectExists(newProjectName)) {
                activity.makeTextString(R.string.toast_project_exist, false);
            } else {
                // The task receives this handler rather than the activity, because it reaches both
                // the activity and projectManager through the handler's fields.
                LongOpProgressDialog.executeWithMessageRes("ProjectManageActivity_v5.OnBtnCloneClick", activity, R.string.msg_copying_data, new CloneProjectTask(this, newProjectName), false);
            }
        }
    }
}
