/*
 * Hands control to an external service tool app, passing it the configured CAN MAC address, and
 * then closes this app's activities.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.stxspecialprjlib.CanConfig;
import com.bratania.stxspecialprjlib.SpecialProjectManager;

import control.ChangeSource;

public final class SdrServiceCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		SpecialProjectManager robot = SpecialProjectManager.getInstance();
		PackageManager pm = caller.getPackageManager();
		// A null launch intent means the package is not installed, so only a toast is shown.
		Intent intent = pm.getLaunchIntentForPackage("com.example.scaip_service_tool");
		if (intent != null) {
			String dAddr = CanConfig.getInstance().getMacAddress();
			// An empty address stops with a toast before any state is changed.
			if (dAddr.isEmpty())
				AppContext.showToast("CAN not configured", false);
			else {
				// An active special project manager is switched off and the change announced
				// before the app is left.
				if (robot.isActive()) {
					robot.setActive(false);	
					robot.notifyChange(ChangeSource.Programmatic);
				}

				intent.putExtra("macaddress", dAddr);
				caller.startActivity(intent);
				// finishAndRemoveTask exists only from API 21. finishAffinity runs on every
				// version.
				if (Build.VERSION.SDK_INT >= 21) 
					caller.finishAndRemoveTask();

				caller.finishAffinity();
			}
		}
		else	// program not installed
			AppContext.showToast("SDR Service Page not found", false);
	}
}
