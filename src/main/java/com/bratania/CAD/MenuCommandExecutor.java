package com.bratania.CAD;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cmdexec.CommandExecutor;
import com.bratania.cube.MenuType;

import java.lang.ref.WeakReference;

/**
 * A main menu command bound to a screen, run on demand (e.g. by a long tap on a button) with the
 * menu's own availability check.
 */
public final class MenuCommandExecutor {

	private final WeakReference<GeoBaseActivity> mActivity;
	private final MenuType mMenuType;

	public MenuCommandExecutor(final GeoBaseActivity activity, final MenuType menuType) {
		mActivity = new WeakReference<>(activity);
		mMenuType = menuType;
	}

	public void execute() {
		final GeoBaseActivity activity = mActivity.get();
		if (activity == null || activity.isFinishing())
			return;
		CommandExecutor.execute(activity, mMenuType);
	}
}
