package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.SurveyWorkMode;

public final class CubeSpDrgCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Registered without the project flag, so the project is checked here. The dredge screen is
		// the survey screen, which reads the CubeSP type itself.
		if (!AppMainActivityBase.isProjectOpen())
			return;

		Intent intent = new Intent(caller, MainSurveyActivity.class);
		intent.putExtra("SurveyWorkModeId", SurveyWorkMode.WORK_MODE_SURVEY.asInt());
		caller.startActivityForResult(intent, 2000);
	}
}
