/*
 * Opens line stakeout on the survey screen when a line target is already chosen. Otherwise it
 * opens the line library in stakeout mode so a line can be picked.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.stakeout.LineLibraryMode;
import com.bratania.survey.stakeout.LineStakeoutManager;
import com.bratania.survey.stakeout.StakeoutLineLibraryActivity;

public final class StakeoutLineCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		Intent intent;
		// The two branches use different extra keys, SurveyWorkModeId and LineLibraryFlag. Each
		// holds the asInt value of its mode.
		if (LineStakeoutManager.getInstance().hasTarget()) {
			intent = new Intent(caller, MainSurveyActivity.class);
			intent.putExtra("SurveyWorkModeId", SurveyWorkMode.WORK_MODE_STAKEOUT_LINE.asInt());
		} else {
			intent = new Intent(caller, StakeoutLineLibraryActivity.class);
			intent.putExtra("LineLibraryFlag", LineLibraryMode.LineStakeout.asInt());
		}
		caller.startActivity(intent);
	}
}
