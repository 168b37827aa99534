package com.bratania.project.points_ui;

import com.bratania.base.LongOpProgressDialog;

/** Shifts the heights of the checked points by a value; the work is done by {@link ShiftPointsZTask}. */
public final class TranslatePointsZTask extends LongOpProgressDialog.LongOpCallback {

    private final ShiftPointsZTask task;

    public TranslatePointsZTask(NewPointListActivity activity, double deltaZ) {
        task = new ShiftPointsZTask(activity, deltaZ);
    }

    @Override public void run() { task.run(); }
    @Override public void onBegin() { task.onBegin(); }
    @Override public void onEnd() { task.onEnd(); }
    @Override public void onError() { task.onError(); }
    @Override public void onCancel() { task.onCancel(); }
}
