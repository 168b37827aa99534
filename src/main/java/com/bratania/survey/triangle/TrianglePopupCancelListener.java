package com.bratania.survey.triangle;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bratania.survey.MainSurveyActivity;

/**
 * Cancel button of the height-stakeout (triangle) popup: closes the popup.
 */
public final class TrianglePopupCancelListener implements View.OnClickListener {

    private final MainSurveyActivity mActivity;
    private final AlertDialog mDialog;

    public TrianglePopupCancelListener(MainSurveyActivity activity, AlertDialog dialog) {
        mActivity = activity;
        mDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (mDialog != null && mActivity != null) {
            mActivity.DismissDialog(mDialog); // also drops it from the popups that the updater finds by name
        }
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.refreshStakeoutView();
        }
    }
}
