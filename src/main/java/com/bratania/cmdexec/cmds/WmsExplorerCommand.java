/*
 * Opens the WMS explorer, but only when limited mode is off and a project is open. Otherwise the
 * call does nothing.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.worldwind.WMSExplorerActivity;

public final class WmsExplorerCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		if (!BaseUtils.isLimitedMode() && AppMainActivityBase.isProjectOpen())
			caller.startActivity(new Intent(caller, WMSExplorerActivity.class));
	}
}
