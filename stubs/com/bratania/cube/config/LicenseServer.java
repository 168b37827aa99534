// Stands in for the maker's licence server, which confirms licence records: it always refuses.
package com.bratania.cube.config;

import android.content.Context;
import android.provider.Settings;

final class LicenseServer {

	private LicenseServer() {
	}

	/** The id the licence records of this device are issued for. */
	static String deviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : "";
	}

	/** Asks the server to confirm a licence record. The stand-in confirms none. */
	static boolean confirm(String licenseKey, String deviceId, long expiryMillis, int level) {
		return false;
	}
}
