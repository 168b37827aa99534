/*
 * Command whose fixed parameter is a CommandHandler class. Each execute creates a new instance by
 * reflection and calls run2 with the caller. When built with needsPrj, the command is available
 * only while a project is open.
 */
package com.bratania.cmdexec;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.MenuType;

public final class HandlerCommand extends ProjectCommand {
	private final String[]	mExtraNames		= null;
	private final Object[]	mExtraValues	= null;
	private final boolean	mNeedsPrj;

	public HandlerCommand(MenuType cId, Class<? extends CommandHandler> param, boolean needsPrj) {
		super(cId, param);
		mNeedsPrj 		= needsPrj;
	}

	@Override
	public final boolean isAvailable() {
		if (mNeedsPrj)
			return AppMainActivityBase.isProjectOpen();
		
		return true;
	}

	@Override
	public final void execute(GeoBaseActivity caller) {
		// newInstance needs an accessible no-argument constructor. Any Exception from creating the
		// handler or from run2 is printed and not rethrown.
		try {
			Object handler = getFixedParam();
			if (handler instanceof Class)	// note: java generics do not carry the type at runtime due to type erasure
				((CommandHandler)((Class<?>)handler).newInstance()).run2(caller);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
