package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.project.dataexport.mcProjectFileExportActivity;

public final class ProjectFileCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// The project's data files: written out through the export screen.
		caller.startActivity(new Intent(caller, mcProjectFileExportActivity.class));
	}
}
