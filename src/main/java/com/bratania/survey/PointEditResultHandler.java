package com.bratania.survey;

import android.content.Intent;

import com.bratania.cube.project_db.PointRecord;
import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.project.data.LayerPoint;

import globalrefs.ParamStore;

/**
 * After a point of the found-points list was edited: the point takes the stored values that the
 * editor hands back under ParamStore's "PtListAct_IOPtNode" and the list is shown again.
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
        final LayerPoint edited = (LayerPoint) ParamStore.getInstance().get("PtListAct_IOPtNode");
        if (edited != null)
            mPoint.load(edited);
        mActivity.notifyListChanged();
    }
}
