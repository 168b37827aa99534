package com.bratania.survey.triangle;

import com.bratania.base.GeoBaseActivity;

/**
 * The elevation-control options screen of the larger program; the first commit only names it
 * (ElevationColorCallback takes it as its screen).
 */
public class ElevationControlOptionsActivity extends GeoBaseActivity {

	@Override
	public boolean OnNewIMUPopupAboutToBeShown(Class<?> aClass) {
		return true;
	}
}
