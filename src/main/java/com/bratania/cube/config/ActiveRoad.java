package com.bratania.cube.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.cube.CubeApplication;

/**
 * RTK timing settings of the receivers, as kept in the SharedPreferences file "ActiveRoad".
 */
public final class ActiveRoad {

	private static final String PREFS_NAME = "ActiveRoad";
	/** RTK timeout that a fixed-life receiver gets (the status panel shows aRTK with it). */
	private static final int DEFAULT_TIMEOUT = 3000;

	private static ActiveRoad sInstance;

	private ActiveRoad() {
	}

	public static synchronized ActiveRoad getInstance() {
		if (sInstance == null)
			sInstance = new ActiveRoad();
		return sInstance;
	}

	private static SharedPreferences prefs() {
		Context context = CubeApplication.getAppContext();
		return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
	}

	/** RTK timeout used while the receiver keeps a fixed solution for a time (fixed life). */
	public int getDefaultTimeout() {
		SharedPreferences prefs = prefs();
		return prefs != null ? prefs.getInt("default_timeout", DEFAULT_TIMEOUT) : DEFAULT_TIMEOUT;
	}
}
