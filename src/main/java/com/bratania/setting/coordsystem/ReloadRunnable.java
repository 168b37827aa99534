/*
 * Runs the activity's pending task and then marks it done, in that order.
 */
package com.bratania.setting.coordsystem;

public final class ReloadRunnable implements Runnable {
    final CoordModelActivity activity;

    public ReloadRunnable(CoordModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CoordModelActivity.getPendingTask(this.activity).run();
        CoordModelActivity.onTaskDone(this.activity);
    }
}
