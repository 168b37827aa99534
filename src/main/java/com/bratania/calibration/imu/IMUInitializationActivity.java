package com.bratania.calibration.imu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratania.base.ActivityWithTopDeviceBar;

/**
 * An IMU initialization screen, launched by the IMU calibration check when the receiver asks for
 * it. Each subclass keeps its own IsShowing and LastOneCancelled flags (the callers read them by
 * class) and sets them through setShowing and setCancelled.
 */
public abstract class IMUInitializationActivity extends ActivityWithTopDeviceBar {

	/** Sets the subclass's IsShowing flag. */
	protected abstract void setShowing(boolean showing);

	/** Sets the subclass's LastOneCancelled flag. */
	protected abstract void setCancelled();

	/** Opens screen; bShowMessage is passed on to it. */
	static void start(Activity caller, Class<? extends IMUInitializationActivity> screen, boolean bShowMessage) {
		Intent intent = new Intent(caller, screen);
		intent.putExtra("ShowMessage", bShowMessage);
		caller.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		synchronized (getClass()) {
			setShowing(true);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		synchronized (getClass()) {
			setShowing(false);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		setCancelled();
		super.onBackPressed();
	}

	@Override
	public boolean OnNewIMUPopupAboutToBeShown(Class<?> imuPopupClass) {
		return true;
	}
}
