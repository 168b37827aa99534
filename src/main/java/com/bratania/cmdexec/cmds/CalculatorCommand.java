/*
 * Menu command that launches whichever app the system lists under the calculator category, through
 * a main selector intent.
 */
package com.bratania.cmdexec.cmds;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;

public final class CalculatorCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Opens the device's calculator app; without one only a toast is shown.
		Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
		// NEW_TASK starts the calculator in its own task rather than on this app's back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			caller.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AppContext.showToast("Calculator not found", false);
		}
	}
}
