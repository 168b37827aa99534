/*
 * A menu command that starts the data link state screen from the calling activity, passing no
 * extras and expecting no result.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.device.rtk_setting.DataLinkStateSetActivity;

public final class DataLinkCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Shows the receiver's data link and its state.
		caller.startActivity(new Intent(caller, DataLinkStateSetActivity.class));
	}
}
