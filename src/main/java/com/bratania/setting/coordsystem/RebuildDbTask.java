package com.bratania.setting.coordsystem;

import com.bratania.base.LongOpProgressDialog;

/**
 * The "rebuild database" button's long operation: the work and its messages are those of
 * StandardDbRebuildTask.
 */
public final class RebuildDbTask extends LongOpProgressDialog.LongOpCallback {
    final StandardDbRebuildTask task;

    public RebuildDbTask(EditCoordinateSystemActivity activity) {
        this.task = new StandardDbRebuildTask(activity);
    }

    @Override
    public final void run() {
        task.run();
    }

    @Override
    public final void onStarted() {
        task.onStarted();
    }

    @Override
    public final void onFinished() {
        task.onFinished();
    }

    @Override
    public final void onCancelled() {
        task.onCancelled();
    }
}
