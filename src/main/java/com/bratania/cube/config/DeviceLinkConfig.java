package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * Base of the device settings that hold how the device is linked: Bluetooth address and name, COM
 * port and baud rate, stored under keyPrefix + "bt_address", "bt_name", "com_port", "baud_rate".
 * Subclasses add their own values in resetDevice, readDevice and writeDevice.
 */
public abstract class DeviceLinkConfig extends PrefsConfig {

	private final String mKeyPrefix;
	private final int mDefaultBaudRate;
	private String mBluetoothAddress;
	private String mBluetoothName;
	private String mComPort;
	private int mBaudRate;

	protected DeviceLinkConfig(String prefsName, String keyPrefix, int defaultBaudRate) {
		super(prefsName);
		mKeyPrefix = keyPrefix;
		mDefaultBaudRate = defaultBaudRate;
	}

	/** Sets the subclass's own values to their defaults. */
	protected abstract void resetDevice();

	protected abstract void readDevice(SharedPreferences prefs);

	protected abstract void writeDevice(SharedPreferences.Editor editor);

	@Override
	protected final void reset() {
		mBluetoothAddress = "";
		mBluetoothName = "";
		mComPort = "";
		mBaudRate = mDefaultBaudRate;
		resetDevice();
	}

	@Override
	protected final void read(SharedPreferences prefs) {
		mBluetoothAddress = prefs.getString(mKeyPrefix + "bt_address", "");
		mBluetoothName = prefs.getString(mKeyPrefix + "bt_name", "");
		mComPort = prefs.getString(mKeyPrefix + "com_port", "");
		mBaudRate = prefs.getInt(mKeyPrefix + "baud_rate", mDefaultBaudRate);
		readDevice(prefs);
	}

	@Override
	protected final void write(SharedPreferences.Editor editor) {
		editor.putString(mKeyPrefix + "bt_address", mBluetoothAddress);
		editor.putString(mKeyPrefix + "bt_name", mBluetoothName);
		editor.putString(mKeyPrefix + "com_port", mComPort);
		editor.putInt(mKeyPrefix + "baud_rate", mBaudRate);
		writeDevice(editor);
	}

	public synchronized String getBluetoothAddress() {
		ensureLoaded();
		return mBluetoothAddress;
	}

	public synchronized void setBluetoothAddress(String address) {
		ensureLoaded();
		mBluetoothAddress = address;
	}

	public synchronized String getBluetoothName() {
		ensureLoaded();
		return mBluetoothName;
	}

	public synchronized void setBluetoothName(String name) {
		ensureLoaded();
		mBluetoothName = name;
	}

	public synchronized String getComPort() {
		ensureLoaded();
		return mComPort;
	}

	public synchronized int getBaudRate() {
		ensureLoaded();
		return mBaudRate;
	}

	/** The COM port and its baud rate; save stores them. */
	public synchronized void setComPort(String port, int baudRate) {
		ensureLoaded();
		mComPort = port;
		mBaudRate = baudRate;
	}
}
