/*
 * Holds one shared flag that tells whether the STX reference-system library does the conversions.
 * It is stored as a boolean under use_stx_refsys and read only through useStxRefSys.
 */
package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The reference-system options: whether the STX reference-system library does the conversions.
 */
public final class RefSysConfig extends PrefsConfig {

	private static final RefSysConfig sInstance = new RefSysConfig();

	private boolean mUseStxRefSys;

	private RefSysConfig() {
		super("RefSysConfig");
		reset();
	}

	public static RefSysConfig getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mUseStxRefSys = true;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		// Defaults to true like reset, so the library stays in use until the key is stored as
		// false.
		mUseStxRefSys = prefs.getBoolean("use_stx_refsys", true);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putBoolean("use_stx_refsys", mUseStxRefSys);
	}

	public synchronized boolean useStxRefSys() {
		ensureLoaded();
		return mUseStxRefSys;
	}
}
