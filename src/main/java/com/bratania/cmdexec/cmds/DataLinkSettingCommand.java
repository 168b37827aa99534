package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.device.rtk_setting.RoverNetworkSetActivity;

public final class DataLinkSettingCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Network and radio data link settings of the receiver.
		caller.startActivity(new Intent(caller, RoverNetworkSetActivity.class));
	}
}
