package com.bratania.project.points_ui;

/**
 * "Delete the points and the vertices": sets the shared flag and runs the delete action.
 */
public final class SettingsProvider implements Runnable {
    final NewPointListActivity activity;
    final boolean[] vtxFlag;
    final Runnable deleteAction;

    public SettingsProvider(NewPointListActivity activity, boolean[] vtxFlag, Runnable deleteAction) {
        this.activity = activity;
        this.vtxFlag = vtxFlag;
        this.deleteAction = deleteAction;
    }

    @Override
    public final void run() {
        vtxFlag[0] = true;
        deleteAction.run();
    }
}
