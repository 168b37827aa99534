/*
 * Dialog button listener that, for any button, clears the activity's pending GPS factory-reset
 * handler and dismisses the dialog; the which argument is ignored.
 */
package com.bratania.cube;

import android.content.DialogInterface;

public final class GpsFactoryResetClickListener implements DialogInterface.OnClickListener {
	final private MainNavigationActivityCube activity;

	public GpsFactoryResetClickListener(MainNavigationActivityCube activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.mReqGPSFactoryResetHandler = null;
		dialog.dismiss();
	}
}
