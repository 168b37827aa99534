package com.bratania.cube.devconnectors;

import com.bratania.cube.AppMainActivityBase;

/**
 * Connects the configured GNSS receiver from the main menu (through GnssConnector).
 */
public final class GpsConnector {

	private final GnssConnector mGnssConnector;

	public GpsConnector(AppMainActivityBase mainActivity) {
		mGnssConnector = new GnssConnector(mainActivity);
	}

	public final void connect() {
		mGnssConnector.connectGnss();
	}
}
