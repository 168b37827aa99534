package com.bratania.cube.config;

import android.content.SharedPreferences;

import com.bratania.device.data.gps.ConnectionType;
import com.bratania.stxgnsscore.GnssReceiver;

/**
 * The GNSS receiver settings: which receiver is used and how it is connected (Bluetooth address
 * and name, Wi-Fi address, COM port and baud rate).
 */
public final class AppConfig2 extends DeviceLinkConfig {

	private static final AppConfig2 sInstance = new AppConfig2();

	/** The option key that turns the mock-location check on. */
	public static final String OPTION_MOCK_CHECK = "check_mock_location";

	private GnssReceiver mGnssReceiver;
	private ConnectionType mConnectionType;
	private String mWifiAddress;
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
		mRegisteredMacAddress = "";
	}

	@Override
	protected void readDevice(SharedPreferences prefs) {
		mGnssReceiver = readEnum(prefs, "gnss_receiver", GnssReceiver.class, GnssReceiver.None);
		mConnectionType = readEnum(prefs, "gnss_connection", ConnectionType.class, ConnectionType.BLUETOOTH);
		mWifiAddress = prefs.getString("wifi_address", "");
		mRegisteredMacAddress = prefs.getString("registered_mac", "");
	}

	@Override
	protected void writeDevice(SharedPreferences.Editor editor) {
		editor.putString("gnss_receiver", mGnssReceiver.name());
		editor.putString("gnss_connection", mConnectionType.name());
		editor.putString("wifi_address", mWifiAddress);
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

	public synchronized String getWifiAddress() {
		ensureLoaded();
		return mWifiAddress;
	}

	/** The MAC address of the receiver the licence is registered to, or "". */
	public synchronized String getRegisteredMacAddress() {
		ensureLoaded();
		return mRegisteredMacAddress;
	}

	public String getMockCheckOption() {
		return OPTION_MOCK_CHECK;
	}

	/** The receiver's display options (held here). */
	public AppConfig2 getSettings() {
		return this;
	}

	/** True when the GPS state screen does not show the distance to the base. */
	public boolean isBaseDistanceDisabled() {
		return option("base_distance_disabled");
	}

	/** True when the GPS state screen shows the receiver's HDT heading. */
	public boolean isHdtHeadingEnabled() {
		return option("hdt_heading");
	}

	private static boolean option(String key) {
		android.content.Context c = appContext();
		return c != null && c.getSharedPreferences("AppConfig2", android.content.Context.MODE_PRIVATE).getBoolean(key, false);
	}
}
