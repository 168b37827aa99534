/*
 * A menu command that starts the user points library screen from the calling activity, passing no
 * extras and expecting no result.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.project.points_ui.UserPointsLibraryActivity;

public final class UserPointsLibraryCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		caller.startActivity(new Intent(caller, UserPointsLibraryActivity.class));
	}
}
