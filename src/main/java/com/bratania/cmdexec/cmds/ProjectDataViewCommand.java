/*
 * A menu command that opens the project's point data, choosing between two screens each time it
 * runs from an AppContext setting.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.project.points_ui.NewPointListActivity;
import com.bratania.project.points_ui.Old_ProjectDataViewActivity;

public final class ProjectDataViewCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// useNewPointList() picks between the new point list and the old data view.
		Intent intent = AppContext.useNewPointList() ?
				new Intent(caller, NewPointListActivity.class) :
				new Intent(caller, Old_ProjectDataViewActivity.class);

		// Neither intent carries extras, so whichever screen opens starts with its defaults.
		caller.startActivity(intent);
	}
}
