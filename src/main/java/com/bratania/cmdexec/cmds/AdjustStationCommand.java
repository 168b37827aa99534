package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.setting.correct.CorrectForBasePointActivity;

public final class AdjustStationCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// GPS station setup: pairs the base's known point with its current position.
		caller.startActivity(new Intent(caller, CorrectForBasePointActivity.class));
	}
}
