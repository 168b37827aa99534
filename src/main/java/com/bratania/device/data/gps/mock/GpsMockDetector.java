package com.bratania.device.data.gps.mock;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Detects whether the device lets an app feed mock locations.
 */
public final class GpsMockDetector {
	private GpsMockDetector() {
	}

	/**
	 * True when mock locations are switched on in the developer settings. On Android 6 and
	 * later the setting is per app, so only the old global switch is read, and it is off there.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isMockLocationEnabled(Context context) {
		if (context == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			return false;
		return !"0".equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
	}
}
