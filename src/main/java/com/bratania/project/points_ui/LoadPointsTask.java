/*
 * Progress-dialog callback that loads points for one scope through the activity's loadPoints,
 * passing itself along. It then installs the loaded points and redisplays them.
 */
package com.bratania.project.points_ui;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.project.data.LayerPoint;
import com.bratania.survey.record.PointFilter.Scope;

import java.util.ArrayList;

public final class LoadPointsTask extends LongOpProgressDialog.LongOpCallback {
    final NewPointListActivity activity;
    final Scope usage;
    final Runnable afterLoad;
    private ArrayList<LayerPoint> newPtList = null;

    public LoadPointsTask(NewPointListActivity activity,
                          Scope usage,
                          EmptyRunnable afterLoad) {
        this.activity = activity;
        this.usage = usage;
        this.afterLoad = afterLoad;
    }

    @Override
    public final void run() {
        this.newPtList = activity.loadPoints(this, usage);
    }

    @Override
    public final void onBegin() {
        // A null load result keeps the previously loaded list in place. The list is refreshed
        // either way, and afterLoad runs last when it is not null.
        if (this.newPtList != null) {
            this.activity.mLocalData.pointList = this.newPtList;
        }
        this.activity.refreshList();
        if (this.afterLoad != null) this.afterLoad.run();
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError() {
    }
}
