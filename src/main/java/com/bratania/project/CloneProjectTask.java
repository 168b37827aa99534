/*
 * Performs a project clone as a long operation and then reports how it went. run stores the
 * CloneResult returned by ProjectManager.cloneProject. onBegin reads that stored result, shows the
 * matching toast and reloads the project list, so a new clone becomes visible. onError and
 * onCancel are empty.
 */
package com.bratania.project;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.cube.v6.R;

public final class CloneProjectTask extends LongOpProgressDialog.LongOpCallback {

    final CloneProjectHandler handler;
    final String newProjectName;

    /**
     * Starts as IOError, so a report made before run assigns a result shows the clone-failed
     * message.
     */
    ProjectManager.CloneResult cloneResult = ProjectManager.CloneResult.IOError;

    public CloneProjectTask(CloneProjectHandler handler, String newProjectName) {
        this.handler = handler;
        this.newProjectName = newProjectName;
    }

    @Override
    public void run() {
        // The task passes itself to cloneProject, and the source root comes from getRootPath
        // rather than from the path text field.
        cloneResult = handler.projectManager.cloneProject(handler.activity, ProjectManageActivity_v5.getRootPath(handler.activity), newProjectName, this);
    }

    @Override
    public void onError() {
    }

    @Override
    public void onBegin() {
        // Each of the four results maps to its own message; any other enum value would show no
        // toast but still refresh the list.
        switch (cloneResult) {
            case Succeeded:
                handler.activity.makeTextString(R.string.msg_projectclonesucceeded, false);
                break;
            case SrcPrjNotFound:
                handler.activity.makeTextString(R.string.msg_sourceprojectnotfound, false);
                break;
            case DstPrjNameAlreadyUsed:
                handler.activity.makeTextString(R.string.msg_projectnamealreadyused, false);
                break;
            case IOError:
                handler.activity.makeTextString(R.string.msg_projectclonefailed, false);
                break;
        }
        // The list is reloaded from the text currently in the root-path field, whatever the result
        // was.
        handler.activity.listProjectsInFolder(handler.activity.mProjectRootPath.getText().toString());
    }

    @Override
    public void onCancel() {
    }
}
