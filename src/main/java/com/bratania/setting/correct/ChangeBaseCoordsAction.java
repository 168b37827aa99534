package com.bratania.setting.correct;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;

/**
 * Runs once the user has accepted the stored-bases warning: opens the screen that changes the
 * coordinates of a GPS base station.
 */
public final class ChangeBaseCoordsAction implements Runnable {
	final GeoBaseActivity caller;

	public ChangeBaseCoordsAction(GeoBaseActivity caller) {
		this.caller = caller;
	}

	@Override
	public final void run() {
		caller.startActivity(new Intent(caller, ChangeGPSBaseStnCoordsActivity.class));
	}
}
