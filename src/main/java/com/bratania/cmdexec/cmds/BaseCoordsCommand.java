/*
 * Starts a base-coordinate change behind a warning about stored bases, unless the project's
 * coordinate conversion rules it out.
 */
package com.bratania.cmdexec.cmds;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.DialogHelper;
import com.bratania.cube.v6.R;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.CoordinateConversionType;
import com.bratania.setting.correct.ChangeBaseCoordsAction;

public final class BaseCoordsCommand extends CommandHandler {

	@Override
	public final void run2(final GeoBaseActivity caller) {
		// RTCM and network coordinate conversion only show an incompatibility message. Every other
		// conversion type goes to the warning dialog, which receives a ChangeBaseCoordsAction
		// bound to the caller.
		if (ProjectManager.getInstance().getCoordinateConversion() == CoordinateConversionType.RTCMCoordinateConversion || 
			ProjectManager.getInstance().getCoordinateConversion() == CoordinateConversionType.unsupported_NetworkCoorinateConversion) {
				caller.makeTextString(R.string.err_notcompatiblewithnetworkrefsys, false);
		}
		else {
			DialogHelper.showStoredBasesWarning(caller, new ChangeBaseCoordsAction(caller));
		}
	}
}
