/*
 * Launches the Disto manager, but only when limited mode is off and module 4 is enabled.
 */
package com.bratania.cmdexec.cmds;

import com.bratania.base.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.survey.disto.DistoManager;

public final class DistoCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		if (BaseUtils.isLimitedMode() || !BaseUtils.isModuleEnabled(4))
			return;
		
		DistoManager disto = DistoManager.getInstance();
		
		// The main activity, not the caller, is passed to launch. When no main activity is
		// available, nothing happens.
		AppMainActivityBase context = AppContext.getMainActivity();
		if (context != null)
			disto.launch(context, -1, -1);
	}
}
