package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.setting.correct.GPSOnePtLocalizationActivity;

public final class Gps1PointLocalizationCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// One-point localization: a reference and a direction point, grid against ground.
		caller.startActivity(new Intent(caller, GPSOnePtLocalizationActivity.class));
	}
}
