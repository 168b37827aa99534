package com.bratania.cube.config;

import android.content.SharedPreferences;

import com.bratania.device.data.gps.ConnectionType;
import com.bratania.stxgnsscore.GnssReceiver;

/**
 * The GNSS receiver settings: which receiver is used and how it is connected (Bluetooth address
 * and name, Wi-Fi address "host:port", COM port and baud rate, and the UDP port on this device
 * that the built-in receivers send to; 0 when none is set).
 */
public final class AppConfig2 extends DeviceLinkConfig {

	private static final AppConfig2 sInstance = new AppConfig2();

	/** The option key that turns the mock-location check on. */
	public static final String OPTION_MOCK_CHECK = "check_mock_location";

	private GnssReceiver mGnssReceiver;
	private ConnectionType mConnectionType;
	private String mWifiAddress;
	private int mUdpPort;
	private String mRegisteredMacAddress;

	private AppConfig2() {
		super("AppConfig2", "", 115200);
		reset();
	}

	public static AppConfig2 getInstance() {
		return sInstance;
	}

	@Override
	protected void resetDevice() {
		mGnssReceiver = GnssReceiver.None;
		mConnectionType = ConnectionType.BLUETOOTH;
		mWifiAddress = "";
		mUdpPort = 0;
		mRegisteredMacAddress = "";
	}

	@Override
	protected void readDevice(SharedPreferences prefs) {
		mGnssReceiver = readEnum(prefs, "gnss_receiver", GnssReceiver.class, GnssReceiver.None);
		mConnectionType = readEnum(prefs, "gnss_connection", ConnectionType.class, ConnectionType.BLUETOOTH);
		mWifiAddress = prefs.getString("wifi_address", "");
		mUdpPort = prefs.getInt("udp_port", 0);
		mRegisteredMacAddress = prefs.getString("registered_mac", "");
	}

	@Override
	protected void writeDevice(SharedPreferences.Editor editor) {
		editor.putString("gnss_receiver", mGnssReceiver.name());
		editor.putString("gnss_connection", mConnectionType.name());
		editor.putString("wifi_address", mWifiAddress);
		editor.putInt("udp_port", mUdpPort);
		editor.putString("registered_mac", mRegisteredMacAddress);
	}

	/** The program-wide user settings. */
	public AppSettings getSettings() {
		return AppSettings.getInstance();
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

	public synchronized String getWifiAddress() {
		ensureLoaded();
		return mWifiAddress;
	}

	/** The receiver, its connection type and Wi-Fi address "host:port"; save stores them. */
	public synchronized void setReceiver(GnssReceiver receiver, ConnectionType type, String wifiAddress) {
		ensureLoaded();
		mGnssReceiver = receiver;
		mConnectionType = type;
		mWifiAddress = wifiAddress;
	}

	/** The UDP port on this device that a LocalHostUDP receiver sends to; 0 when none is set. */
	public synchronized int getUdpPort() {
		ensureLoaded();
		return mUdpPort;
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
