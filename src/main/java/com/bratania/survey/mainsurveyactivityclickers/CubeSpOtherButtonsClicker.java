/*
 * Opens the CubeSP machine settings screen on a tap. onClick never reads the tapped view's id, so
 * both the service-menu and the calibration buttons lead to the same screen.
 */
package com.bratania.survey.mainsurveyactivityclickers;

import android.content.Intent;
import android.view.View;

import com.bratania.cube.config.CubeSP_CANMsgTweaksActivity;
import com.bratania.survey.MainSurveyActivity;

/**
 * CubeSP service-menu and wire-encoder calibration buttons: both open the CubeSP machine
 * settings.
 */
public class CubeSpOtherButtonsClicker implements View.OnClickListener {

    private final MainSurveyActivity mActivity;

    public CubeSpOtherButtonsClicker(MainSurveyActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no screen given to the constructor, the tap is ignored.
        if (mActivity != null) {
            mActivity.startActivity(new Intent(mActivity, CubeSP_CANMsgTweaksActivity.class));
        }
    }
}
