package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.device.rtk_setting.Datalink_BlueTooth_Activity;

public final class DataLinkSettingM5Command extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// The S5 receivers set their data link through the Bluetooth data link screen.
		caller.startActivity(new Intent(caller, Datalink_BlueTooth_Activity.class));
	}
}
