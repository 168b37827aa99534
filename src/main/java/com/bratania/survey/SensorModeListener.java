package com.bratania.survey;

import com.bratania.cube.config.DeviceSettings;
import com.bratania.cube.config.SensorMode;

/**
 * Stores the sensor mode chosen in the survey screen's sensor popup (0 none, 1 e-bubble,
 * 2 tilt correction) and refreshes the screen's GNSS controls.
 */
public final class SensorModeListener {

    private final MainSurveyActivity mActivity;

    public SensorModeListener(MainSurveyActivity activity) {
        mActivity = activity;
    }

    public void onSensorModeSelected(int id) {
        final SensorMode mode;
        switch (id) {
            case 1:
                mode = SensorMode.smEBubble;
                break;
            case 2:
                mode = SensorMode.smTiltCorrection;
                break;
            default:
                mode = SensorMode.smDisabled;
                break;
        }
        final DeviceSettings settings = DeviceSettings.getInstance();
        settings.setSensorMode(mode);
        settings.save();
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.UpdateGPSSensorRelatedControls();
        }
    }
}
