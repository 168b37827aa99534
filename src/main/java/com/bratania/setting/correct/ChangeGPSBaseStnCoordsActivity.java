package com.bratania.setting.correct;

import com.bratania.base.ActivityWithTopDeviceBar;

/**
 * Changes the coordinates of a stored GPS base station, opened from the adjust menu.
 */
public class ChangeGPSBaseStnCoordsActivity extends ActivityWithTopDeviceBar {

	@Override
	public boolean OnNewIMUPopupAboutToBeShown(Class<?> imuPopupClass) {
		return true;
	}
}
