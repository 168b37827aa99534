package com.bratania.survey;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;

/**
 * The point picked in the list of found points becomes the selection of the pick-on-CAD screen.
 */
public class PointListResultHandler extends ActivityResultHandler {

    private final SelectPtOnCADViewActivity mActivity;

    public PointListResultHandler(SelectPtOnCADViewActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResult(Intent data) {
        if (data == null) {
            return;
        }
        mActivity.mPtSelectionData = (Intent) data.clone();
        mActivity.updateSelectionLabel();
    }
}
