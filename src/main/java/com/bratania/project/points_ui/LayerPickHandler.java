package com.bratania.project.points_ui;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.project.data.LayerPoint;

import java.util.ArrayList;

/**
 * Result of the layer picker (CADLayersActivity.EXTRA_LONG_LAYERID) for a point tools command: select or unselect
 * the listed points of that layer, or move the selected points to it.
 */
public final class LayerPickHandler extends ActivityResultListener {

    public enum Action { Select, Unselect, MoveSelected }


    private final NewPointListActivity activity;
    private final Action action;

    public LayerPickHandler(NewPointListActivity activity, Action action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onActivityResult(Intent data) {
        if (data == null) return;
        long layerId = data.getLongExtra(com.bratania.cube.CADLayersActivity.EXTRA_LONG_LAYERID, -1L);
        if (layerId < 0) return;
        ArrayList<LayerPoint> list = activity.mLocalData.pointList;
        if (action == Action.MoveSelected) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected()) activity.changePointLayer(layerId, i, false);
            }
            activity.loadPointList(new PointLoadRequest(activity));
            return;
        }
        boolean select = action == Action.Select;
        for (LayerPoint p : list) {
            if (p.getLayerId() == layerId) p.setSelected(select);
        }
        activity.notifyDataChanged();
    }
}
