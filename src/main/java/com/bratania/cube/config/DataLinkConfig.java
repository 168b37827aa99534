package com.bratania.cube.config;

import android.content.SharedPreferences;

import com.bratania.device.data.gps.ConnectionType;
import com.bratania.stxgnsscore.GnssSettings;

/**
 * The data-link settings: how the corrections reach the receiver, and the profile of the receiver
 * in use (whether it gives a heading).
 */
public final class DataLinkConfig extends PrefsConfig {

	private static final DataLinkConfig sInstance = new DataLinkConfig();

	private ConnectionType mConnectionType;
	private final GnssSettings mGnssProfile = new GnssSettings();

	private DataLinkConfig() {
		super("DataLinkConfig");
		reset();
	}

	public static DataLinkConfig getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mConnectionType = ConnectionType.BLUETOOTH;
		mGnssProfile.setHeadingEnabled(false);
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mConnectionType = readEnum(prefs, "datalink_connection", ConnectionType.class, ConnectionType.BLUETOOTH);
		mGnssProfile.setHeadingEnabled(prefs.getBoolean("gnss_heading", false));
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putString("datalink_connection", mConnectionType.name());
		editor.putBoolean("gnss_heading", mGnssProfile.isHeadingEnabled());
	}

	public synchronized ConnectionType getConnectionType() {
		ensureLoaded();
		return mConnectionType;
	}

	public synchronized void setConnectionType(ConnectionType value) {
		ensureLoaded();
		mConnectionType = value != null ? value : ConnectionType.BLUETOOTH;
	}

	/** The profile of the receiver in use; changes to it are kept by save. */
	public synchronized GnssSettings getGnssProfile() {
		ensureLoaded();
		return mGnssProfile;
	}
}
