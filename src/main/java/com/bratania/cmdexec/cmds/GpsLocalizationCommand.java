/*
 * A menu command that starts the GPS localization screen from the calling activity, with no extras
 * and no result expected.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.setting.correct.GPSLocalizationActivity;

public final class GpsLocalizationCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		caller.startActivity(new Intent(caller, GPSLocalizationActivity.class));
	}
}
