/*
 * Selects in the point list the point whose id comes back from the CAD view, by a linear search
 * over the activity's loaded list.
 */
package com.bratania.project.points_ui;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.project.data.LayerPoint;

import java.util.ArrayList;

/**
 * Point picked in the CAD view (extra "lng_point_id"): it becomes the selected row of the list.
 */
public final class PickFromCadHandler extends ActivityResultListener {

    public static final String EXTRA_POINT_ID = "lng_point_id";

    private final NewPointListActivity activity;

    public PickFromCadHandler(NewPointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Intent data) {
        if (data == null) return;
        long id = data.getLongExtra(EXTRA_POINT_ID, -1L);
        // A missing extra reads as -1, so any negative id returns without changing the selection.
        if (id < 0) return;
        ArrayList<LayerPoint> list = activity.mLocalData.pointList;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPointId() == id) {
                // Rows run in reverse order, so with 5 points index 0 is row 4.
                activity.setSelectedIndex(list.size() - i - 1);
                return;
            }
        }
    }
}
