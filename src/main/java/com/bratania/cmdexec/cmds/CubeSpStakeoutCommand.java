/*
 * Menu command that opens the shared survey screen in CubeSP stakeout mode, passing the mode as an
 * integer id.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.SurveyWorkMode;

public final class CubeSpStakeoutCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		Intent intent = new Intent(caller, MainSurveyActivity.class);
		// MainSurveyActivity reads this extra to pick its work mode; the value comes from
		// SurveyWorkMode.asInt().
		intent.putExtra("SurveyWorkModeId", SurveyWorkMode.WORK_MODE_CUBESP_STAKEOUT.asInt());
		// Request code 2000, as in survey and point stakeout.
		caller.startActivityForResult(intent, 2000);
	}
}
