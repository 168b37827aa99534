package com.bratania.cmdexec.cmds;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.DialogHelper;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.GpsDeviceData;

public final class StopRecordCommand extends CommandHandler {

	@Override
	public final void run2(final GeoBaseActivity caller) {
		// Asks first; on yes the receiver stops raw data recording (RECORD_RAW NO, as in the
		// receiver command set).
		DialogHelper.showYesNoResource(caller, R.string.main_menu_device_stoprecord, () -> {
			GpsDeviceData.getInstance().sendCommand("SET,DEVICE.RTK.RECORD_RAW,NO\r\n");
		});
	}
}
