package com.bratania.calibration.imu;

import android.app.Activity;

/**
 * Tilt initialization of the IMU receiver, launched by the IMU calibration check while the tilt is not initialized.
 */
public class IMUTiltInitializationActivity extends IMUInitializationActivity {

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
		start(caller, IMUTiltInitializationActivity.class, bShowMessage);
	}

	@Override
	protected void setShowing(boolean showing) {
		IsShowing = showing;
	}

	@Override
	protected void setCancelled() {
		LastOneCancelled = true;
	}
}
