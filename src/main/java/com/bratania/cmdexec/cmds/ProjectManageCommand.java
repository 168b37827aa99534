package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.project.ProjectManageActivity_v5;

public final class ProjectManageCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Without a mode extra the screen opens in OpenProject mode.
		caller.startActivity(new Intent(caller, ProjectManageActivity_v5.class));
	}
}
