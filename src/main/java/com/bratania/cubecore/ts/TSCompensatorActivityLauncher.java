/*
 * Opens the R180 compensator screen over the app's front activity, and does nothing when the
 * active driver is not an R180 driver, including when there is no active driver.
 */
package com.bratania.cubecore.ts;

import android.app.Activity;
import android.content.Intent;

import com.bratania.base.AppContext;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.ui.TSR180CompensatorActivity;
import com.bratania.device.data.ts.TSDriverManager;

/**
 * Opens the compensator screen of the connected total station, when it has one.
 */
public final class TSCompensatorActivityLauncher {
	private TSCompensatorActivityLauncher() {
	}

	public static void Show() {
		if (!(TSDriverManager.getActiveDriver() instanceof BrataniaR180Driver))
			return;
		// A null front activity leaves no context to start the screen from, so nothing opens.
		Activity top = AppContext.getTopActivity();
		if (top != null)
			top.startActivity(new Intent(top, TSR180CompensatorActivity.class));
	}
}
