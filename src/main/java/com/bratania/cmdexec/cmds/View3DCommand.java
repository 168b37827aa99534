/*
 * Opens the 3D view only in full mode and only while a project is open; otherwise it does nothing.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.engine3d.view.View3DActivity;

public final class View3DCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		if (BaseUtils.isLimitedMode())
			return;

		// When no project is open, no message is shown.
		if (AppMainActivityBase.isProjectOpen())
			caller.startActivity(new Intent(caller, View3DActivity.class));
	}
}
