package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.AccessChecks;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.survey.TSControlPanelActivity;

public final class RobotTtsShowCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// The motorized total station is shown through its control panel, which needs a
		// connected TPS.
		if (AccessChecks.isTpsConnected(true))
			caller.startActivity(new Intent(caller, TSControlPanelActivity.class));
	}
}
