/*
 * A dialog button listener that closes the dialog and opens the system developer settings. When no
 * activity handles that intent, it opens the main settings screen instead.
 */
package com.bratania.cube.connectorservice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the developer settings, where the mock-location app is chosen.
 */
public final class MockLocationSettingsClickListener implements DialogInterface.OnClickListener {

	private final Activity mActivity;

	public MockLocationSettingsClickListener(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismiss comes first, so the dialog is closed whichever settings screen opens.
		dialog.dismiss();
		try {
			mActivity.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
		} catch (ActivityNotFoundException e) {
			mActivity.startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}
}
