/*
 * Launches the service screen through its password prompt, and marks the navigation menu for a
 * refresh when a result comes back.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.MainNavigationActivityBase;
import com.bratania.cube.config.CubeSP_ServiceActivity;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class ServiceCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		CubeSP_ServiceActivity.launchWithPassword(caller, -1, new ActivityResultListener() {
			@Override
			public final void onResult(Intent data) {
				// Only sets the static flag. The refresh itself is left to whatever code reads
				// bRefreshMenuPending.
				MainNavigationActivityBase.bRefreshMenuPending = true;
			}
		});
	}
}
