/*
 * Opens the CAD screen when licensing and project state allow it.
 */
package com.bratania.cmdexec.cmds;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.AppMainActivityBase;

public final class CadCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Returns in limited mode, or when module 5 is not enabled and the app is not unlocked.
		// After that, a project must also be open.
		if (BaseUtils.isLimitedMode() || !(BaseUtils.isModuleEnabled(5) || BaseUtils.isUnlocked()))
			return;
		
		if (AppMainActivityBase.isProjectOpen()) 
			ActivityNewCAD.start(caller, false);
	}
}
