package com.bratania.cmdexec.cmds;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.project.data.DataManager;

public final class FixPdPtNamesCommand extends CommandHandler {

	/** Point names stored with leading or trailing blanks are written back trimmed. */
	static final String SQL_FIX_NAMES = "UPDATE Point SET NAME = TRIM(NAME) WHERE NAME <> TRIM(NAME)";

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Registered without the project flag, so the project is checked here.
		if (!AppMainActivityBase.isProjectOpen())
			return;

		DataManager.getInstance().getDatabase().execSQL(SQL_FIX_NAMES);
		AppContext.showToast("Point names fixed", false);
	}
}
