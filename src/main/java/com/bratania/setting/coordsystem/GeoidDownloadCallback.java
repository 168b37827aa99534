/*
 * Completion step for a geoid task: it runs the activity's pending task, then reports that the
 * task is done.
 */
package com.bratania.setting.coordsystem;

public final class GeoidDownloadCallback implements Runnable {
    final GeoidSelectionActivity_v5 activity;

    public GeoidDownloadCallback(GeoidSelectionActivity_v5 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GeoidSelectionActivity_v5.getPendingTask(activity).run();
        this.activity.onTaskDone();
    }
}
