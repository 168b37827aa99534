package com.bratania.calibration.imu;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * After the pole height was edited, the M68G calibration screen shows the new value.
 */
public final class PoleHeightListener extends ActivityResultListener {
    final IMUTiltCalibrationActivityM68G activity;

    public PoleHeightListener(IMUTiltCalibrationActivityM68G activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Intent data) {
        activity.updatePoleHeightButton();
    }
}
