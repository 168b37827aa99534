package com.bratania.calibration.imu;

import com.bratania.base.ActivityWithTopDeviceBar;

/**
 * IMU tilt survey test screen, opened from the device menu.
 */
public class TiltSurvey3TestActivity extends ActivityWithTopDeviceBar {

	@Override
	public boolean OnNewIMUPopupAboutToBeShown(Class<?> imuPopupClass) {
		return true;
	}
}
