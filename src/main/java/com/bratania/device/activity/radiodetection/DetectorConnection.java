/*
 * Holds one shared copy of the locator settings. load fills it from the preferences, and clear
 * puts back the same defaults that load uses for missing keys. Every access locks the instance, so
 * a single field read never overlaps a load or clear.
 */
package com.bratania.device.activity.radiodetection;

import android.content.SharedPreferences;

/**
 * Stored connection settings of the cable locator: whether it is used, its model, the link type
 * and the Bluetooth or serial port parameters. {@link RadioDetectionManager#load()} reads them
 * from the preferences.
 */
public class DetectorConnection {
	/**
	 * Package-visible so that RadioDetectionManager.load opens the same preferences file.
	 */
	static final String PREFS = "radiodetection";
	private static final DetectorConnection sInstance = new DetectorConnection();

	private boolean mEnabled;
	private DetectorModel mDeviceModel = DetectorModel.RD8100;
	private ConnectionType mConnectionType = ConnectionType.BLUETOOTH;
	private String mBluetoothName = "";
	private String mBluetoothAddress = "";
	private String mComPort = "";
	private int mBaudRate = 9600;

	public static DetectorConnection getInstance() {
		return sInstance;
	}

	synchronized void load(SharedPreferences p) {
		mEnabled = p.getBoolean("enabled", false);
		// A missing or unrecognised stored name falls back to the default; for example, "RD9999"
		// gives RD8100.
		mDeviceModel = valueOf(DetectorModel.class, p.getString("model", null), DetectorModel.RD8100);
		mConnectionType = valueOf(ConnectionType.class, p.getString("conntype", null), ConnectionType.BLUETOOTH);
		mBluetoothName = p.getString("btname", "");
		mBluetoothAddress = p.getString("btaddress", "");
		mComPort = p.getString("comport", "");
		mBaudRate = p.getInt("baud", 9600);
	}

	/**
	 * Forgets the loaded values only; the preferences stay as they are.
	 */
	synchronized void clear() {
		mEnabled = false;
		mDeviceModel = DetectorModel.RD8100;
		mConnectionType = ConnectionType.BLUETOOTH;
		mBluetoothName = "";
		mBluetoothAddress = "";
		mComPort = "";
		mBaudRate = 9600;
	}

	/**
	 * A null name returns def without a lookup. A name that is not exactly a constant (case
	 * counts, so "bluetooth" fails) makes Enum.valueOf throw IllegalArgumentException, and def is
	 * returned.
	 */
	private static <E extends Enum<E>> E valueOf(Class<E> c, String name, E def) {
		try {
			return name == null ? def : Enum.valueOf(c, name);
		} catch (IllegalArgumentException e) {
			return def;
		}
	}

	public synchronized boolean isEnabled() { return mEnabled; }
	public synchronized DetectorModel getDeviceModel() { return mDeviceModel; }
	public synchronized ConnectionType getConnectionType() { return mConnectionType; }
	public synchronized String getBluetoothName() { return mBluetoothName; }
	public synchronized String getBluetoothAddress() { return mBluetoothAddress; }
	public synchronized String getComPort() { return mComPort; }
	public synchronized int getBaudRate() { return mBaudRate; }
}
