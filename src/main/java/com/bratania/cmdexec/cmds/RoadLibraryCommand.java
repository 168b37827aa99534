/*
 * Opens road stakeout directly when a road target is already set, and otherwise the road library
 * so one can be chosen. Does nothing in limited mode.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.survey.SurveyIntentFactory;
import com.bratania.survey.stakeout.road.RoadLibraryActivity;
import com.bratania.survey.stakeout.road.RoadStakeoutManager;

public final class RoadLibraryCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		if (BaseUtils.isLimitedMode())
			return;
		
		// The stakeout intent comes from SurveyIntentFactory, so any extras it needs are set
		// there, not here.
		Intent intent = RoadStakeoutManager.getInstance().hasTarget() ? 
				SurveyIntentFactory.createRoadStakeoutIntent(caller) : 
					new Intent(caller, RoadLibraryActivity.class);
		
		caller.startActivity(intent);
	}
}
