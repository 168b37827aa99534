package com.bratania.survey.tps.uvccamera;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.bratania.cubebasedefs.ui.PermissionResultHandler;
import com.bratania.survey.MainSurveyActivity;

/**
 * Result of the camera permission request of the survey screen's instrument-camera button: once
 * granted, the instrument camera screen opens (when openCamera is set).
 */
public final class CameraPermissionHandler extends PermissionResultHandler {

    private final MainSurveyActivity mActivity;
    private final boolean mOpenCamera;

    public CameraPermissionHandler(MainSurveyActivity activity, boolean openCamera) {
        mActivity = activity;
        mOpenCamera = openCamera;
    }

    @Override
    public void onResult(String[] pPermissions, int[] pGrantResults) {
        if (mActivity == null || mActivity.isFinishing() || pGrantResults == null || pGrantResults.length == 0) {
            return;
        }
        for (int r : pGrantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (mOpenCamera) {
            mActivity.startActivity(new Intent(mActivity, R180CameraActivity.class));
        }
    }
}
