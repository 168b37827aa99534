package com.bratania.cube;

import com.bratania.setting.coordsystem.sql.StdProjectionManager;

/**
 * Sets up the reference-system databases: the standard projection database is opened, and built
 * from the packed resources when it is missing.
 */
public final class InitRefSystemRunnable extends InitAppRunnable {

	public InitRefSystemRunnable(InitializingAppWaitActivity activity) {
		super(activity);
	}

	@Override
	public void run() {
		InitializingAppWaitActivity activity = getActivity();
		if (activity == null)
			return;
		StdProjectionManager.getInstance().initDatabase(activity, activity.getApplicationContext(), false, null);
	}
}
