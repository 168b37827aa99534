/*
 * Switches surveying to GPS: stores GPS as the device type, tells a caller that listens for menu
 * changes, then opens the GPS connect screen, or sends the init commands if a receiver is already
 * connected.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.AccessChecks;
import com.bratania.AppSettings;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.MenuPresenter;
import com.bratania.cube.config.DeviceType;
import com.bratania.device.activity.gps.GPSDeviceConnectActivity;
import com.bratania.device.data.gps.GpsDeviceData;

public final class SwitchToGpsCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Stored first, so the setting has already changed by the time the menu listener runs.
		AppSettings.getInstance().setDeviceType(DeviceType.GPS);
		if (caller instanceof MenuPresenter.MenuChangeListener)
			((MenuPresenter.MenuChangeListener) caller).onMenuChanged();

		// Not connected: open the connect screen. Connected: send the init commands.
		if (!AccessChecks.isGpsConnected(true))
			caller.startActivity(new Intent(caller, GPSDeviceConnectActivity.class));
		else
			GpsDeviceData.getInstance().sendInitCommands();
	}
}
