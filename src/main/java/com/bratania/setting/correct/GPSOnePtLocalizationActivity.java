package com.bratania.setting.correct;

import com.bratania.base.ActivityWithTopDeviceBar;

/**
 * One-point GPS localization (grid to ground from a reference and a direction point), opened from
 * the adjust menu.
 */
public class GPSOnePtLocalizationActivity extends ActivityWithTopDeviceBar {

	@Override
	public boolean OnNewIMUPopupAboutToBeShown(Class<?> imuPopupClass) {
		return true;
	}
}
