package com.bratania.setting.coordsystem;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * After a coordinate system was chosen from the stored list, the editor shows the converter's new
 * state.
 */
public final class SensorModeListener extends ActivityResultListener {
    final EditCoordinateSystemActivity activity;

    public SensorModeListener(EditCoordinateSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Intent data) {
        activity.refreshButtonIcons(false);
        activity.updateTopWarning();
    }
}
