package com.bratania.project;

import com.bratania.base.LongOpProgressDialog;

/**
 * Loads the project's point list in the background and then runs the page's runnable; the work
 * is done by {@link LoadProjectsTask}.
 */
public final class LoadProjectDataCallback extends LongOpProgressDialog.LongOpCallback {

    private final LoadProjectsTask task;

    public LoadProjectDataCallback(ProjectManageActivity_v5 page, Runnable runnable) {
        task = new LoadProjectsTask(page, runnable);
    }

    @Override public void run() { task.run(); }
    @Override public void onBegin() { task.onBegin(); }
    @Override public void onError() { task.onError(); }
    @Override public void onCancel() { task.onCancel(); }
}
