/*
 * Opens the full-screen compass when the small compass view is tapped, by starting a new activity
 * from the screen given to the constructor.
 */
package com.bratania.survey.mainsurveyactivityclickers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bratania.survey.compass.CompassActivity;

/**
 * Tap on the small compass: opens the full-screen compass.
 */
public class CompassClicker implements View.OnClickListener {

    private final Activity mActivity;

    public CompassClicker(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null screen makes the tap do nothing instead of failing.
        if (mActivity != null) {
            mActivity.startActivity(new Intent(mActivity, CompassActivity.class));
        }
    }
}
