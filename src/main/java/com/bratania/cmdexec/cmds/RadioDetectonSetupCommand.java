package com.bratania.cmdexec.cmds;

import com.bratania.base.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.device.activity.radiodetection.RadioDetectionManager;

public final class RadioDetectonSetupCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Needs full mode and radiodetection available.
		if (BaseUtils.isLimitedMode() || !BaseUtils.isRadioDetectionAvailable())
			return;

		// Launches from the main activity rather than the caller, as the distance meter does, and
		// does nothing if there is none.
		AppMainActivityBase context = AppContext.getMainActivity();
		if (context != null)
			RadioDetectionManager.getInstance().launch(context, -1, -1);
	}
}
