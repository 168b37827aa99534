package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.AppConfig;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.project.ProjectInfoActivity;
import com.bratania.survey.cubesp.CubeSP_ProjectSetupActivity_StxStd;

public final class ProjectInfoCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// The CubeSP menu shows this entry as its project setup; elsewhere it is the project info.
		Intent intent = AppConfig.isCubeSpEnabled() ?
				new Intent(caller, CubeSP_ProjectSetupActivity_StxStd.class) :
				new Intent(caller, ProjectInfoActivity.class);

		caller.startActivity(intent);
	}
}
