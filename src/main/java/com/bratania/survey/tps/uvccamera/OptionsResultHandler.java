package com.bratania.survey.tps.uvccamera;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * Result of the camera options screen: the aiming cross is redrawn with the options taken.
 */
public final class OptionsResultHandler extends ActivityResultListener {
    private final R180CameraActivity mActivity;

    public OptionsResultHandler(R180CameraActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResultOk(Intent data) {
        mActivity.updateAimCross(true);
    }
}
