package com.bratania.device.data.ts;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.base.AppContext;

/**
 * Writes the total station data (settings and last measurement) to the app's preferences file
 * "TSDataStore", each value as the text that {@link TPSData#put(String, String)} takes back.
 */
public final class TSDataPersister {
	public static final String PREFS = "TSDataStore";

	private TSDataPersister() {
	}

	/** Writes all values of {@code data}; with {@code sync} it returns once they are on disk. */
	public static void persist(TPSData data, boolean sync) {
		Context ctx = AppContext.getAppContext();
		if (ctx == null || data == null)
			return;
		final SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear();
		data.enumAllValues(editor::putString);
		if (sync)
			editor.commit();
		else
			editor.apply();
	}
}
