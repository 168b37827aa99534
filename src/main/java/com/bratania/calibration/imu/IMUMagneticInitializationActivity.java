package com.bratania.calibration.imu;

import android.app.Activity;

/**
 * Magnetic initialization of the IMU receiver, launched by the IMU calibration check when the receiver asks for it.
 */
public class IMUMagneticInitializationActivity extends IMUInitializationActivity {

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
		synchronized (IMUMagneticInitializationActivity.class) {
			if (IsShowing || LastOneCancelled)
				return;
			IsShowing = true;
		}
		start(caller, IMUMagneticInitializationActivity.class, bShowMessage);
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
