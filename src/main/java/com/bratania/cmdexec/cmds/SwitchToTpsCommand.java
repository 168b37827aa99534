/*
 * Switches surveying to the total station: stores TPS as the device type, tells a caller that
 * listens for menu changes, and opens the TPS connect screen when no instrument is connected.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.AccessChecks;
import com.bratania.AppSettings;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.MenuPresenter;
import com.bratania.cube.config.DeviceType;
import com.bratania.device.activity.tps.TPSDeviceConnectActivity;

public final class SwitchToTpsCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		AppSettings.getInstance().setDeviceType(DeviceType.TPS);
		if (caller instanceof MenuPresenter.MenuChangeListener)
			((MenuPresenter.MenuChangeListener) caller).onMenuChanged();

		// Unlike the GPS switch, nothing is sent when already connected.
		if (!AccessChecks.isTpsConnected(true))
			caller.startActivity(new Intent(caller, TPSDeviceConnectActivity.class));
	}
}
