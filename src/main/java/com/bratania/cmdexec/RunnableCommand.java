/*
 * Command that, when executed, calls run on its fixed parameter unless that parameter is null. The
 * only constructor takes a FailingRunnable.
 */
package com.bratania.cmdexec;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.MenuType;

/**
 * Command that runs the Runnable given as fixed parameter
 */
public final class RunnableCommand extends ProjectCommand {
	private final boolean	mNeedsPrj;

	public RunnableCommand(MenuType cId, FailingRunnable param) {
		super(cId, param);
		// Always false here, so isAvailable returns true whatever the project state.
		mNeedsPrj = false;
	}

	@Override
	public final boolean isAvailable() {
		if (mNeedsPrj)
			return AppMainActivityBase.isProjectOpen();
		
		return true;
	}

	@Override
	public final void execute(GeoBaseActivity caller) {
		Runnable r = (Runnable)getFixedParam();
		if (r != null)
			r.run();
	}
}
