package com.bratania.cube.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The program's licence. check reads the stored licence record (licence key, the device it was
 * issued for, expiry date) and has it confirmed by the licence server. A missing, incomplete,
 * expired or foreign record, or one the server does not confirm, is refused: the program then
 * runs unlicensed (level 0). No key is made here.
 */
public final class LicenseConfig {

	public static final String PREFS_NAME = "License";
	public static final String KEY_LICENSE = "license_key";
	public static final String KEY_DEVICE_ID = "device_id";
	public static final String KEY_EXPIRY = "expiry_millis";
	public static final String KEY_LEVEL = "level";

	public static final int LEVEL_NONE = 0;

	private static LicenseConfig sInstance;

	private final Context mContext;
	private boolean mChecked;
	private boolean mValid;
	private int mLevel = LEVEL_NONE;

	private LicenseConfig(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized LicenseConfig getInstance(Context context) {
		if (sInstance == null)
			sInstance = new LicenseConfig(context);
		return sInstance;
	}

	/**
	 * Checks the stored licence. Returns true only for a complete, unexpired record of this device
	 * that the licence server confirms; otherwise the licence is refused and the level is 0.
	 */
	public synchronized boolean check() {
		mChecked = true;
		mValid = false;
		mLevel = LEVEL_NONE;

		SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String key = prefs.getString(KEY_LICENSE, "");
		String deviceId = prefs.getString(KEY_DEVICE_ID, "");
		long expiry = prefs.getLong(KEY_EXPIRY, 0L);
		int level = prefs.getInt(KEY_LEVEL, LEVEL_NONE);

		if (key.isEmpty() || deviceId.isEmpty() || level <= LEVEL_NONE)
			return false;
		if (expiry <= System.currentTimeMillis())
			return false;
		if (!deviceId.equals(LicenseServer.deviceId(mContext)))
			return false;
		if (!LicenseServer.confirm(key, deviceId, expiry, level))
			return false;

		mValid = true;
		mLevel = level;
		return true;
	}

	/** The id licence records of this device are issued for. */
	public String getDeviceId() {
		return LicenseServer.deviceId(mContext);
	}

	public synchronized boolean isChecked() {
		return mChecked;
	}

	/** True only after a check that accepted the licence. */
	public synchronized boolean isValid() {
		return mValid;
	}

	/** The licensed level, 0 when unlicensed or not yet checked. */
	public synchronized int getLicenseLevel() {
		return mValid ? mLevel : LEVEL_NONE;
	}
}
