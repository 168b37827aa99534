package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;

public final class ViewGoogleEarthCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Does nothing in limited mode.
		if (BaseUtils.isLimitedMode())
			return;

		// Null when Google Earth is not installed, and then only a toast is shown.
		Intent intent = caller.getPackageManager().getLaunchIntentForPackage("com.google.earth");
		if (intent != null)
			caller.startActivity(intent);
		else
			AppContext.showToast("Google Earth not found", false);
	}
}
