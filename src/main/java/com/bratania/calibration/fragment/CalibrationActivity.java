package com.bratania.calibration.fragment;

import com.bratania.base.ActivityWithTopDeviceBar;

/**
 * Calibration of the old inclinometer tilt sensor, opened by the sensor calibration command.
 */
public class CalibrationActivity extends ActivityWithTopDeviceBar {

	@Override
	public boolean OnNewIMUPopupAboutToBeShown(Class<?> imuPopupClass) {
		return true;
	}
}
