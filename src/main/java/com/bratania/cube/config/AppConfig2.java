package com.bratania.cube.config;

import android.content.SharedPreferences;

import com.bratania.device.data.gps.ConnectionType;
import com.bratania.stxgnsscore.GnssReceiver;

/**
 * The GNSS receiver settings: which receiver is used and how it is connected (Bluetooth address
 * and name, Wi-Fi address, COM port and baud rate).
 */
public final class AppConfig2 extends PrefsConfig {

	private static final AppConfig2 sInstance = new AppConfig2();

	/** The option key that turns the mock-location check on. */
	public static final String OPTION_MOCK_CHECK = "check_mock_location";

	private GnssReceiver mGnssReceiver;
	private ConnectionType mConnectionType;
	private String mBluetoothAddress;
	private String mBluetoothName;
	private String mWifiAddress;
	private String mComPort;
	private int mBaudRate;
	private String mRegisteredMacAddress;

	private AppConfig2() {
		super("AppConfig2");
		reset();
	}

	public static AppConfig2 getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mGnssReceiver = GnssReceiver.None;
		mConnectionType = ConnectionType.BLUETOOTH;
		mBluetoothAddress = "";
		mBluetoothName = "";
		mWifiAddress = "";
		mComPort = "";
		mBaudRate = 115200;
		mRegisteredMacAddress = "";
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mGnssReceiver = readEnum(prefs, "gnss_receiver", GnssReceiver.class, GnssReceiver.None);
		mConnectionType = readEnum(prefs, "gnss_connection", ConnectionType.class, ConnectionType.BLUETOOTH);
		mBluetoothAddress = prefs.getString("bt_address", "");
		mBluetoothName = prefs.getString("bt_name", "");
		mWifiAddress = prefs.getString("wifi_address", "");
		mComPort = prefs.getString("com_port", "");
		mBaudRate = prefs.getInt("baud_rate", 115200);
		mRegisteredMacAddress = prefs.getString("registered_mac", "");
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putString("gnss_receiver", mGnssReceiver.name());
		editor.putString("gnss_connection", mConnectionType.name());
		editor.putString("bt_address", mBluetoothAddress);
		editor.putString("bt_name", mBluetoothName);
		editor.putString("wifi_address", mWifiAddress);
		editor.putString("com_port", mComPort);
		editor.putInt("baud_rate", mBaudRate);
		editor.putString("registered_mac", mRegisteredMacAddress);
	}

	public synchronized GnssReceiver getGnssReceiver() {
		ensureLoaded();
		return mGnssReceiver;
	}

	public GnssReceiver getReceiver() {
		return getGnssReceiver();
	}

	public GnssReceiver getReceiverType() {
		return getGnssReceiver();
	}

	public synchronized ConnectionType getConnectionType() {
		ensureLoaded();
		return mConnectionType;
	}

	/** Where positions come from: the connection of the configured receiver. */
	public ConnectionType getGpsSource() {
		return getConnectionType();
	}

	public synchronized String getBluetoothAddress() {
		ensureLoaded();
		return mBluetoothAddress;
	}

	public synchronized String getBluetoothName() {
		ensureLoaded();
		return mBluetoothName;
	}

	public synchronized String getWifiAddress() {
		ensureLoaded();
		return mWifiAddress;
	}

	public synchronized String getComPort() {
		ensureLoaded();
		return mComPort;
	}

	public synchronized int getBaudRate() {
		ensureLoaded();
		return mBaudRate;
	}

	/** The MAC address of the receiver the licence is registered to, or "". */
	public synchronized String getRegisteredMacAddress() {
		ensureLoaded();
		return mRegisteredMacAddress;
	}

	public String getMockCheckOption() {
		return OPTION_MOCK_CHECK;
	}
}
