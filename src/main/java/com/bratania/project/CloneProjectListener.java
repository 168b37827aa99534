package com.bratania.project;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * Result of the new-name query of "clone project": hands it to {@link CloneProjectHandler},
 * which checks the name and clones the selected project.
 */
public final class CloneProjectListener extends ActivityResultListener {

    private final CloneProjectHandler handler;

    public CloneProjectListener(ProjectManageActivity_v5 parent, ProjectManager projectManager) {
        handler = new CloneProjectHandler(parent, projectManager);
    }

    @Override
    public void onActivityResult(Intent data) {
        handler.onActivityResult(data);
    }
}
