package com.bratania.device.data.ts;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.cube.CubeApplication;

/**
 * Keeps the total station data of the session across restarts: the values are written to the
 * SharedPreferences file "TSDataStore", each under its own name, in the text form that
 * {@link TPSData#put(String, String)} reads.
 */
public final class TSDataPersister {
	private static final String PREFS_NAME = "TSDataStore";

	private TSDataPersister() {
	}

	/**
	 * Writes every value of {@code data} in place of the stored ones; with {@code wait} the call
	 * returns once they are on disk. Returns false when there is no application to store them in.
	 */
	public static boolean persist(TPSData data, boolean wait) {
		Context context = CubeApplication.getAppContext();
		if (data == null || context == null)
			return false;
		final SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.clear();
		data.enumAllValues(new DataEnumerator() {
			@Override
			public void dataEnumeratorCallback_processData(String iId, String iValue) {
				editor.putString(iId, iValue);
			}
		});
		if (wait)
			return editor.commit();
		editor.apply();
		return true;
	}
}
