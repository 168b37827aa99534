/*
 * A menu command that guards a receiver reset behind a yes/no dialog.
 */
package com.bratania.cmdexec.cmds;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.DialogHelper;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.GpsDeviceData;

public final class DeviceResetCommand extends CommandHandler {

	@Override
	public final void run2(final GeoBaseActivity caller) {
		// Asks first; on yes the receiver gets the reset command.
		DialogHelper.showYesNoResource(caller, R.string.main_menu_device_reset, () -> {
			// Sent only from the dialog's callback, so nothing goes out until the user confirms;
			// the command text ends in CR LF.
			GpsDeviceData.getInstance().sendCommand("SET,DEVICE.RESET\r\n");
		});
	}
}
