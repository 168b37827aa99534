package com.bratania.cube;

import com.bratania.setting.coordsystem.sql.StdProjectionManager;
import com.bratania.setting.coordsystem.sql.UserProjectionManager;

/**
 * Sets up the reference-system databases: the standard projection database is opened, and built
 * from the packed resources when it is missing; the user's database is opened (made when missing).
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
		UserProjectionManager.getInstance().openDatabase(activity.getApplicationContext());
	}
}
