package com.bratania.project.points_ui;

import com.bratania.base.LongOpProgressDialog;
import com.bratania.project.data.LayerPoint;
import com.bratania.survey.record.PointFilterSettings;

import java.util.ArrayList;

/**
 * Loads the sorted point list in the background (run) and shows it when done (onBegin). A null
 * result keeps the old list; the view is refreshed either way.
 */
public final class PointListLoadTask extends LongOpProgressDialog.LongOpCallback {

    private final NewPointListActivity activity;
    private final PointFilterSettings.FilterScope scope;
    private final PointLoadRequest request;
    private ArrayList<LayerPoint> loaded;

    public PointListLoadTask(NewPointListActivity activity, PointFilterSettings.FilterScope scope, PointLoadRequest request) {
        this.activity = activity;
        this.scope = scope;
        this.request = request;
    }

    @Override
    public void run() {
        loaded = activity.getSortedPointList(request == null ? null : request.query, scope);
    }

    @Override
    public void onBegin() {
        if (loaded != null) activity.mLocalData.pointList = loaded;
        activity.refreshView();
        if (request != null) request.onLoaded();
    }

    @Override
    public void onError() {
    }

    @Override
    public void onCancel() {
    }
}
