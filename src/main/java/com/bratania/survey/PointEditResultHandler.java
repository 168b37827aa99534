package com.bratania.survey;

import android.content.Intent;

import com.bratania.cube.project_db.PointRecord;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;

/**
 * After a point of the found-points list was edited: the list is shown again with the changes.
 */
public class PointEditResultHandler extends ActivityResultHandler {

    private final ActOnPtListActivity mActivity;
    private final PointRecord mPoint;

    public PointEditResultHandler(ActOnPtListActivity activity, PointRecord point) {
        mActivity = activity;
        mPoint = point;
    }

    public PointRecord getPoint() {
        return mPoint;
    }

    @Override
    public void onResult(Intent data) {
        mActivity.onListRefresh();
    }
}
