/*
 * Starts a geoid download on the activity. It shows the download message, prepares the task, and
 * then runs it with a callback that runs the pending task and signals completion.
 */
package com.bratania.setting.coordsystem;

import com.bratania.cube.v6.R;

public final class GeoidDownloadRunnable implements Runnable {
    final GeoidSelectionActivity_v5 activity;

    public GeoidDownloadRunnable(GeoidSelectionActivity_v5 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.makeTextString(R.string.string_downLoad, false);
        this.activity.prepareTask();
        this.activity.runTask(new GeoidDownloadCallback(this.activity));
    }
}
