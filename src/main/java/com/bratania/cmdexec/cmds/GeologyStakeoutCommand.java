/*
 * A menu command that opens the survey screen in geology line stakeout mode, unless the program
 * runs in limited mode.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.SurveyWorkMode;

public final class GeologyStakeoutCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Does nothing in limited mode.
		if (BaseUtils.isLimitedMode())
			return;

		Intent intent = new Intent(caller, MainSurveyActivity.class);
		// The mode is sent as the enum's int form under the SurveyWorkModeId key.
		intent.putExtra("SurveyWorkModeId", SurveyWorkMode.WORK_MODE_STAKEOUT_GEOLOGYLINE.asInt());
		// Started for a result with request code 2000, the same code the elevation stakeout
		// command uses.
		caller.startActivityForResult(intent, 2000);
	}
}
