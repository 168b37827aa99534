/*
 * When the GPS factory-reset dialog is cancelled, clears the activity's pending reset handler and
 * dismisses the dialog, without setting the user-cancelled flag.
 */
package com.bratania.cube;

import android.content.DialogInterface;

public final class GpsFactoryResetCancelListener implements DialogInterface.OnCancelListener {
	final private MainNavigationActivityCube activity;

	public GpsFactoryResetCancelListener(MainNavigationActivityCube activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.mReqGPSFactoryResetHandler = null;
		dialog.dismiss();
	}
}
