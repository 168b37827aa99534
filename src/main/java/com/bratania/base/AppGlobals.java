package com.bratania.base;

import com.bratania.cube.AppMainActivityBase;

/**
 * The program-wide screens under the name the base-coordinates change uses (see AppContext).
 */
public final class AppGlobals {

	private AppGlobals() {
	}

	/** The main menu activity while it is alive, or null. */
	public static AppMainActivityBase getMainActivity() {
		return AppContext.getMainActivity();
	}
}
