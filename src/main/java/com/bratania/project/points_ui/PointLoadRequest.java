package com.bratania.project.points_ui;

import com.bratania.project.data.LayerPoint;

import java.util.ArrayList;

import query.PointQuery;

/**
 * A reload of the point list that keeps the selection: it remembers the point selected when it
 * was made and selects that point again once the new list is shown.
 */
public final class PointLoadRequest {

    private final NewPointListActivity activity;
    private final long selectedPointId;
    /** Restrictions of the reload; null loads every point of the filter scope. */
    public PointQuery query;

    public PointLoadRequest(NewPointListActivity activity) {
        this.activity = activity;
        long id = -1;
        ArrayList<LayerPoint> list = activity.mLocalData.pointList;
        int row = activity.getSelectedIndex();
        if (row >= 0 && row < list.size()) id = list.get(list.size() - row - 1).getPointId();
        selectedPointId = id;
    }

    /** Called after the new list is shown. */
    public void onLoaded() {
        if (selectedPointId < 0) return;
        ArrayList<LayerPoint> list = activity.mLocalData.pointList;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPointId() == selectedPointId) {
                activity.setSelectedIndex(list.size() - i - 1);
                return;
            }
        }
        activity.setSelectedIndex(-1);
    }
}
