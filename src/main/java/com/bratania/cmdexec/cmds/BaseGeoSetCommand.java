/*
 * Main menu command handler: run2 starts BaseSetActivity from the calling activity and returns at
 * once, without asking for a result.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.device.rtk_setting.BaseSetActivity;

public final class BaseGeoSetCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Base working mode of a GEO receiver.
		caller.startActivity(new Intent(caller, BaseSetActivity.class));
	}
}
