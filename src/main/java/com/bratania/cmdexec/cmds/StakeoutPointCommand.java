/*
 * Opens point stakeout when a target point exists. Otherwise it opens a point list in
 * select-stakeout-point mode so a point can be chosen.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.project.points_ui.Old_PointLibraryActivity;
import com.bratania.project.points_ui.PointListAction;
import com.bratania.project.points_ui.PointListLauncher;
import com.bratania.survey.MainSurveyActivity;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.stakeout.PointStakeoutManager;

public final class StakeoutPointCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		if (PointStakeoutManager.getInstance().hasTarget()) {
			Intent intent = new Intent(caller, MainSurveyActivity.class);
			intent.putExtra("SurveyWorkModeId", SurveyWorkMode.WORK_MODE_STAKEOUT_POINT.asInt());
			// Started for a result with request code 2000, the same code the survey command uses.
			caller.startActivityForResult(intent, 2000);
		} else {	// Launch point list view
			// The new list goes through PointListLauncher with the caller, 0 and SelectStkPt. The
			// old library gets SelectStkPt as an int under PointLibraryFlag and is started without
			// requesting a result.
			if (AppContext.useNewPointList())
				PointListLauncher.launchPointList(new PointListLauncher.LaunchRequest(caller, 0, PointListAction.SelectStkPt));
			else {
				Intent intent = new Intent(caller, Old_PointLibraryActivity.class);
				intent.putExtra("PointLibraryFlag", PointListAction.SelectStkPt.asInt());
				caller.startActivity(intent);
			}
		}
	}
}
