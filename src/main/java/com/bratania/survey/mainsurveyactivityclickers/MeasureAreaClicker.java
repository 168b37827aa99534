/*
 * Starts the area calculation tool from the survey screen on a tap. The tapped view is not
 * consulted, so one instance can serve several buttons.
 */
package com.bratania.survey.mainsurveyactivityclickers;

import android.content.Intent;
import android.view.View;

import com.bratania.survey.MainSurveyActivity;
import com.bratania.tools.ToolsAreaCalculateActivity;

/**
 * Measure-area button: opens the area calculation tool.
 */
public class MeasureAreaClicker implements View.OnClickListener {

    private final MainSurveyActivity mActivity;

    public MeasureAreaClicker(MainSurveyActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null screen leaves the tap without effect.
        if (mActivity != null) {
            mActivity.startActivity(new Intent(mActivity, ToolsAreaCalculateActivity.class));
        }
    }
}
