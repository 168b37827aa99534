package com.bratania.device.activity.radiodetection;

import android.content.Context;

import com.bratania.base.AppContext;
import com.bratania.cube.AppMainActivityBase;

/**
 * Loads and forgets the stored settings of the cable locator.
 */
public class RadioDetectionManager {
	private static final RadioDetectionManager sInstance = new RadioDetectionManager();

	public static RadioDetectionManager getInstance() {
		return sInstance;
	}

	/** Reads the stored settings into {@link DetectorConnection}. */
	public void load() {
		Context context = AppContext.getAppContext();
		if (context != null)
			DetectorConnection.getInstance().load(context.getSharedPreferences(DetectorConnection.PREFS, Context.MODE_PRIVATE));
	}

	/** Same as {@link #clearCache()}, when the app releases its resources. */
	public void release() {
		clearCache();
	}

	/** Forgets the loaded settings (they stay stored) and drops the connection set-up. */
	public void clearCache() {
		DetectorConnection.getInstance().clear();
		DetectorConnectionManager.getInstance().reset();
	}

	/**
	 * Starts a radio detection session from {@code activity}: reloads the settings and, when a
	 * locator is enabled, sets up its link and connects. {@code x} and {@code y} are where the
	 * caller wants the session's status popup (-1: default); no popup is shown here.
	 */
	public void launch(AppMainActivityBase activity, int x, int y) {
		load();
		DetectorConnection conn = DetectorConnection.getInstance();
		if (!conn.isEnabled())
			return;
		DetectorConnectionManager mgr = DetectorConnectionManager.getInstance();
		mgr.setEnabled(true);
		mgr.setConnection(conn.getDeviceModel(), conn.getConnectionType());
		mgr.setPortName(conn.getConnectionType() == ConnectionType.unused_COM
				? conn.getComPort() + "|" + conn.getBaudRate()
				: conn.getBluetoothName() + "|" + conn.getBluetoothAddress());
		mgr.connect();
	}
}
