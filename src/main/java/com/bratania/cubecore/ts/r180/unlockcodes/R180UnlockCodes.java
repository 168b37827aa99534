package com.bratania.cubecore.ts.r180.unlockcodes;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.base.AppContext;

/**
 * The lock codes that register the program with an R180's on-board service, one per instrument
 * serial number, as they were stored for the instruments the user has unlocked.
 */
public final class R180UnlockCodes {
	private static final R180UnlockCodes sInstance = new R180UnlockCodes();
	private static final String PREFS = "R180UnlockCodes";

	private R180UnlockCodes() {
	}

	public static R180UnlockCodes getInstance() {
		return sInstance;
	}

	/** The lock code of the instrument with serial {@code sn}, "" when none is stored. */
	public String GetLockCode(long sn) {
		if (sn <= 0)
			return "";
		SharedPreferences prefs = AppContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return prefs.getString(Long.toString(sn), "");
	}
}
