package com.bratania.cube.devconnectors;

import com.bratania.cube.MainNavigationActivityCube;

/**
 * Connects the configured echo sounder from the main menu: the shared echo sounder is reset to
 * the configured receiver and link (through EchoSounderConnector), when both are configured.
 */
public final class EsConnector {

	private final EchoSounderConnector mEchoSounderConnector;

	public EsConnector(MainNavigationActivityCube mainActivity) {
		mEchoSounderConnector = new EchoSounderConnector(mainActivity);
	}

	public final void connect() {
		mEchoSounderConnector.resetEchoSounder();
	}
}
