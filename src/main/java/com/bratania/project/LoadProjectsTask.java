/*
 * Loads the project point data as a long operation. onBegin runs the caller's afterLoad Runnable,
 * which the constructor stores without a null check. onError and onCancel are empty, so afterLoad
 * runs only through onBegin.
 */
package com.bratania.project;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.project.data.PointList;

/**
 * 载入工程点数据，完成后执行 afterLoad
 */
public final class LoadProjectsTask extends LongOpProgressDialog.LongOpCallback {

    final ProjectManageActivity_v5 activity;
    final Runnable afterLoad;

    public LoadProjectsTask(ProjectManageActivity_v5 parent, Runnable afterLoad) {
        this.activity = parent;
        this.afterLoad = afterLoad;
    }

    @Override
    public void run() {
        // The task passes itself to load, together with the values 0 and 100.
        PointList.getInstance().load(this, 0, 100);
    }

    @Override
    public void onError() {
    }

    @Override
    public void onBegin() {
        afterLoad.run();
    }

    @Override
    public void onCancel() {
    }

}
