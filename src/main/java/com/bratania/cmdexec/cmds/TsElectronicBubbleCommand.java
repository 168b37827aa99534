package com.bratania.cmdexec.cmds;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cubecore.ts.TSCompensatorActivityLauncher;

public final class TsElectronicBubbleCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Opens the compensator screen of the connected total station.
		TSCompensatorActivityLauncher.Show();
	}
}
