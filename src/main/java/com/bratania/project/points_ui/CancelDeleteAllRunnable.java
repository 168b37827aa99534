package com.bratania.project.points_ui;

/**
 * "Cancel" of the delete-all question: nothing is deleted.
 */
public final class CancelDeleteAllRunnable implements Runnable {
    final NewPointListActivity activity;

    public CancelDeleteAllRunnable(NewPointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    }
}
