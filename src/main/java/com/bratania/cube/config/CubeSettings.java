/*
 * Keeps one string, the remote device, in a PrefsConfig store named "CubeSettings". reset and read
 * both default it to "". getRemoteDevice calls ensureLoaded, because getInstance returns the
 * instance without loading.
 */
package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The main-menu settings: the remote device the instrument connection runs through ("" for
 * this device).
 */
public final class CubeSettings extends PrefsConfig {

	private static final CubeSettings sInstance = new CubeSettings();

	private String mRemoteDevice;

	private CubeSettings() {
		super("CubeSettings");
		reset();
	}

	public static CubeSettings getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mRemoteDevice = "";
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mRemoteDevice = prefs.getString("remote_device", "");
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putString("remote_device", mRemoteDevice);
	}

	/**
	 * No setter exists, so the value changes only through read or reset.
	 */
	public synchronized String getRemoteDevice() {
		ensureLoaded();
		return mRemoteDevice;
	}
}
