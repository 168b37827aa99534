/*
 * Runnable that reports a confirmation to the main activity with the check-box flag false.
 */
package com.bratania.cube;

public final class ConfirmExitRunnable implements Runnable {
	final private AppMainActivityBase activity;

	public ConfirmExitRunnable(AppMainActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.onUserConfirmed(false);
	}
}
