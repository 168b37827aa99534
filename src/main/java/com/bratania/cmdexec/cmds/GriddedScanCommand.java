/*
 * Opens the gridded scan menu when limited mode is off and a project is open.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.survey.tps.TSRoboGriddedScanMenuActivity;

public final class GriddedScanCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		if (BaseUtils.isLimitedMode())
			return;
		
		if (AppMainActivityBase.isProjectOpen()) {
			Intent intent = new Intent(caller, TSRoboGriddedScanMenuActivity.class);
			// Started for a result with request code 2000, so the outcome comes back to the
			// caller's result handling.
			caller.startActivityForResult(intent, 2000);
		}
	}
}
