package com.bratania.survey;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;

/**
 * Result of the action list opened for the points tapped on the survey map: the stakeout actions
 * stake out the picked point (launching a point stakeout from another mode first), then the map
 * and the stakeout are redrawn.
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
        final String action = data != null ? data.getStringExtra(ActOnPtListActivity.result_str_action) : null;
        final boolean change = ActOnPtListActivity.result_str_action_stakeout_ptchange.equals(action);
        final boolean launch = ActOnPtListActivity.result_str_action_stakeout_launch.equals(action);
        if (launch) {
            SurveyController.getInstance().setWorkMode(WorkMode.WORK_MODE_STAKEOUT_POINT);
            mActivity.updateMeasureModeControls();
        }
        if (change || launch)
            MainSurveyActivity.stakeoutFromIntent(mActivity, change, data);
        mActivity.refreshStakeoutView();
    }
}
