package com.bratania;

import com.bratania.base.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.cube.v6.R;

/**
 * Whether the licence allows the instrument functions of the program (control panels,
 * instrument settings). With showMessage set, a refusal tells the user that the command is not
 * available in this version.
 */
public final class FeatureAccess {

	private FeatureAccess() {
	}

	public static boolean isAllowed(boolean showMessage) {
		boolean ok = BaseUtils.isLicensed();
		if (!ok && showMessage)
			AppContext.showMessage(R.string.toast_command_not_available_in_this_version, false);
		return ok;
	}
}
