/*
 * Runnable that sets RESULT_OK on the auth activity and finishes it, as ActivationCopyRunnable
 * does after copying.
 */
package com.bratania.cube;

import android.app.Activity;

public final class FinishWithSuccessRunnable implements Runnable {
	final TopoGEOSSrv_v5_AuthActivity activity;

	public FinishWithSuccessRunnable(TopoGEOSSrv_v5_AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
