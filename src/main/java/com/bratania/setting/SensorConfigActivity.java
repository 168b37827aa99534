package com.bratania.setting;

import android.os.Bundle;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Tilt sensor settings, opened from the settings and adjust menus and the device bar.
 */
public class SensorConfigActivity extends GeoBaseActivityNoIMUPopups {

	/**
	 * True while this screen is open; the IMU calibration prompts wait until it is closed.
	 */
	public static volatile boolean SensorConfigActivityShowing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SensorConfigActivityShowing = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		SensorConfigActivityShowing = false;
		super.onDestroy();
	}
}
