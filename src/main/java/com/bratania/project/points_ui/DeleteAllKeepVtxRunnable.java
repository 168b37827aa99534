package com.bratania.project.points_ui;

/**
 * "Delete only the points that are not vertices": clears the shared flag and runs the delete
 * action.
 */
public final class DeleteAllKeepVtxRunnable implements Runnable {
    final NewPointListActivity activity;
    final boolean[] vtxFlag;
    final Runnable deleteAction;

    public DeleteAllKeepVtxRunnable(NewPointListActivity activity, boolean[] vtxFlag, Runnable deleteAction) {
        this.activity = activity;
        this.vtxFlag = vtxFlag;
        this.deleteAction = deleteAction;
    }

    @Override
    public final void run() {
        vtxFlag[0] = false;
        deleteAction.run();
    }
}
