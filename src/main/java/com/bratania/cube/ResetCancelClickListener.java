/*
 * Dialog button listener that clears the pending GPS factory-reset handler, records that the user
 * cancelled the reset request, and dismisses the dialog.
 */
package com.bratania.cube;

import android.content.DialogInterface;

public final class ResetCancelClickListener implements DialogInterface.OnClickListener {
	final private MainNavigationActivityCube activity;

	public ResetCancelClickListener(MainNavigationActivityCube activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.mReqGPSFactoryResetHandler = null;
		activity.mUserCancelledResetRequest = true;
		dialog.dismiss();
	}
}
