package com.bratania.calibration.imu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratania.base.ActivityWithTopDeviceBar;

/**
 * Tilt initialization of the IMU receiver, launched by the IMU calibration check while the tilt is not initialized.
 */
public class IMUTiltInitializationActivity extends ActivityWithTopDeviceBar {

	/** True while the screen is open. */
	public static volatile boolean IsShowing = false;

	/**
	 * True when the user closed the last one without finishing it. Opening any other activity
	 * clears it (see GeoBaseActivity.onCreate), so the screen is not launched again right away.
	 */
	public static volatile boolean LastOneCancelled = false;

	/**
	 * Opens the screen unless it is already open or the user has just cancelled it.
	 * bShowMessage is passed on to the screen.
	 */
	public static void launch(Activity caller, boolean bShowMessage) {
		synchronized (IMUTiltInitializationActivity.class) {
			if (IsShowing || LastOneCancelled)
				return;
			IsShowing = true;
		}

		Intent intent = new Intent(caller, IMUTiltInitializationActivity.class);
		intent.putExtra("ShowMessage", bShowMessage);
		caller.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		synchronized (IMUTiltInitializationActivity.class) {
			IsShowing = true;
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		synchronized (IMUTiltInitializationActivity.class) {
			IsShowing = false;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		LastOneCancelled = true;
		super.onBackPressed();
	}

	@Override
	public boolean OnNewIMUPopupAboutToBeShown(Class<?> imuPopupClass) {
		return true;
	}
}
