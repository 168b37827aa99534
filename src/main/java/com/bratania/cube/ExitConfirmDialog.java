/*
 * Message dialog whose confirmation reports to the main activity with the check-box flag false,
 * the same call ConfirmExitRunnable makes.
 */
package com.bratania.cube;

import android.content.Context;

import com.bratania.project.cubesp.sfs.MessageDialog;

public final class ExitConfirmDialog extends MessageDialog {
	final private AppMainActivityBase activity;

	public ExitConfirmDialog(AppMainActivityBase activity, Context context) {
		super(context);

		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		activity.onUserConfirmed(false);
	}
}
