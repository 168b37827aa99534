package com.bratania.calibration.fragment;

import com.bratania.base.ActivityWithTopDeviceBar;

/**
 * Calibration of the old electronic bubble sensor, opened by the sensor calibration command.
 */
public class EBubbleCalibrationActivity extends ActivityWithTopDeviceBar {

	@Override
	public boolean OnNewIMUPopupAboutToBeShown(Class<?> imuPopupClass) {
		return true;
	}
}
