package com.bratania.project.points_ui;

/** Confirmed "delete all": the work is done by {@link DeleteAllPointsRunnable}. */
public final class DeleteAllRunnable implements Runnable {

    private final DeleteAllPointsRunnable runnable;

    public DeleteAllRunnable(NewPointListActivity activity) {
        runnable = new DeleteAllPointsRunnable(activity);
    }

    @Override
    public void run() {
        runnable.run();
    }
}
