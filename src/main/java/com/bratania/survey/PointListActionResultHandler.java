package com.bratania.survey;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;

/**
 * Result of the action list opened for the points tapped on the survey map: once an action has
 * run, the map and the stakeout are redrawn.
 */
public final class PointListActionResultHandler extends ActivityResultHandler {

    private final MainSurveyActivity mActivity;

    public PointListActionResultHandler(MainSurveyActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResultOk(Intent data) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.refreshStakeoutView();
    }
}
