/*
 * Result listener bound to one of two calibration screens; on any result it refreshes that
 * screen's pole height and ignores the returned intent.
 */
package com.bratania.calibration.imu;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * After the pole height was edited, the calibration screen shows the new value.
 */
public final class AntHeightResultListener extends ActivityResultListener {
    /**
     * Exactly one of these two is non-null, set by whichever constructor was used.
     */
    final IMUTiltCalibrationActivity activity;
    final IMUTiltCalibrationActivityS790 activityS790;

    public AntHeightResultListener(IMUTiltCalibrationActivity activity) {
        this.activity = activity;
        this.activityS790 = null;
    }

    public AntHeightResultListener(IMUTiltCalibrationActivityS790 activity) {
        this.activity = null;
        this.activityS790 = activity;
    }

    @Override
    public void onResult(Intent data) {
        if (activity != null)
            activity.updatePoleHeightText();
        if (activityS790 != null)
            activityS790.updatePoleHeightDisplay();
    }
}
