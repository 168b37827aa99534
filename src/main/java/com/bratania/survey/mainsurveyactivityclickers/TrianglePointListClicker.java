package com.bratania.survey.mainsurveyactivityclickers;

import android.content.Intent;
import android.view.View;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.triangle.ElevationControlOptionsActivity;

/**
 * List button of triangle (height stakeout) mode: opens the elevation-control screen, where the
 * items are made, edited, deleted and the active one is picked.
 */
public class TrianglePointListClicker implements View.OnClickListener {

    private final MainSurveyActivity mActivity;

    public TrianglePointListClicker(MainSurveyActivity activity, ActivityResultHandler handler) {
        mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        mActivity.startActivity(new Intent(mActivity, ElevationControlOptionsActivity.class));
    }
}
