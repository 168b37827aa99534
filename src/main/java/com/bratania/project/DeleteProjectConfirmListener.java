/*
 * Reads the path field and the page's selected project, deletes that project, clears the
 * selection, then relists the same folder.
 */
package com.bratania.project;

import android.content.DialogInterface;

/** "OK" of the delete question: deletes the selected project folder and lists the folder again. */
public final class DeleteProjectConfirmListener implements DialogInterface.OnClickListener {

    private final ProjectManageActivity_v5 activity;

    public DeleteProjectConfirmListener(ProjectManageActivity_v5 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String folder = activity.mProjectRootPath.getText().toString();
        String name = ProjectManageActivity_v5.getSelectedProjectName(activity);
        // An empty name means no project is selected, so nothing is deleted, but the selection is
        // still reset and the folder still relisted.
        if (!name.isEmpty()) ProjectManager.deleteProject(folder, name);
        // Cleared in every case, so the deleted name no longer stays selected.
        ProjectManageActivity_v5.setSelectedProjectName(activity, "");
        activity.listProjectsInFolder(folder);
    }
}
