/*
 * Runnable that copies the activation file at the given path through ActivationFileManager, with
 * both flags set, and then finishes the auth activity with RESULT_OK.
 */
package com.bratania.cube;

import android.app.Activity;

import com.bratania.cube.activationio.ActivationFileManager;

public final class ActivationCopyRunnable implements Runnable {
	final TopoGEOSSrv_v5_AuthActivity activity;
	final String path;

	public ActivationCopyRunnable(TopoGEOSSrv_v5_AuthActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public final void run() {
		ActivationFileManager.copyActivationFile(activity, path, true, true);

		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
