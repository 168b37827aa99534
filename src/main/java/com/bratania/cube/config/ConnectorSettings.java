/*
 * Keeps one flag, whether the mock-location warning is suppressed, in a PrefsConfig store named
 * "ConnectorSettings". It defaults to false both in reset and when the key is missing.
 */
package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The settings of the connector edition: whether the mock-location warning is suppressed.
 */
public final class ConnectorSettings extends PrefsConfig {

	private static final ConnectorSettings sInstance = new ConnectorSettings();

	private boolean mMockWarningSuppressed;

	private ConnectorSettings() {
		super("ConnectorSettings");
		reset();
	}

	/**
	 * Unlike ConfigStore, getInstance does not call ensureLoaded; isMockWarningSuppressed does.
	 */
	public static ConnectorSettings getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mMockWarningSuppressed = false;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mMockWarningSuppressed = prefs.getBoolean("mock_warning_suppressed", false);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putBoolean("mock_warning_suppressed", mMockWarningSuppressed);
	}

	public synchronized boolean isMockWarningSuppressed() {
		ensureLoaded();
		return mMockWarningSuppressed;
	}
}
