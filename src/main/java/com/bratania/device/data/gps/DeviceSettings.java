package com.bratania.device.data.gps;

import com.bratania.device.geoparse.DeviceInfo;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.bratania.stxgnsscore.GnssReceiver;

/**
 * Receiver model, device information and work mode of the connected GNSS receiver. The info and
 * work mode objects are shared with {@link GpsDataHolder} and {@link GPSDeviceManager}.
 */
public class DeviceSettings {
	private static final DeviceSettings sInstance = new DeviceSettings();

	/** What the receiver reported about itself. */
	public final DeviceInfo mDeviceInfo = new DeviceInfo();
	/** The receiver's work mode. */
	public final DeviceWorkModeSettings mDeviceWorkMode = new DeviceWorkModeSettings();

	private volatile GnssReceiver mReceiver = GnssReceiver.None;

	public static DeviceSettings getInstance() {
		return sInstance;
	}

	/** Same as {@link #getInstance()}. */
	public static DeviceSettings getCurrent() {
		return sInstance;
	}

	/**
	 * Text of a network state code that the receiver reports; empty when the code has no text
	 * (the screens then show the number).
	 */
	public String getStateText(int code) {
		return "";
	}

	/** Sets the receiver model that the commands are made for. */
	public static void setReceiver(GnssReceiver receiver) {
		sInstance.mReceiver = receiver == null ? GnssReceiver.None : receiver;
	}

	public GnssReceiver getReceiverModel() {
		return mReceiver;
	}

	/** Reads one answer line of the receiver (not NMEA) into the settings. */
	public void parseResponse(String cmd, boolean processAllSettings) {
	}

	/** Called once the link to the receiver is open. */
	public void onConnected() {
	}

	/** Same as {@link #getInstance()}. */
	public static DeviceSettings getModel() {
		return sInstance;
	}

	/** What the receiver showed it has, from its answers to the settings queries. */
	public static final class OtherSettings {
		public volatile boolean mIsLBandSupported;
		public volatile boolean mIsGalileoSupported;
		public volatile boolean mIsNavicIrnssSupported;
		public volatile boolean mIsQZSSSupported;
		public volatile boolean mIsNetworkRelaySupported;
		/** The receiver answers GPS.ARTK (fixed life). */
		public volatile boolean mbUseArtk;
		/** The receiver answers NETWORK.GSMBAND (forced 2G). */
		public volatile boolean mbUseNetWork2G;
	}

	public final OtherSettings m_OtherSettings = new OtherSettings();

	public boolean supportsLband() {
		return m_OtherSettings.mIsLBandSupported;
	}

	public boolean supportsGalileo() {
		return m_OtherSettings.mIsGalileoSupported;
	}

	public boolean supportsNavic() {
		return m_OtherSettings.mIsNavicIrnssSupported;
	}

	public boolean supportsQzss() {
		return m_OtherSettings.mIsQZSSSupported;
	}

	public boolean supportsRelay() {
		return m_OtherSettings.mIsNetworkRelaySupported;
	}

	/** True when the receiver keeps a fixed solution for a time after the corrections stop. */
	public boolean supportsFixedLife() {
		return m_OtherSettings.mbUseArtk;
	}

	public boolean supportsForce2G() {
		return m_OtherSettings.mbUseNetWork2G;
	}

	/** Same as {@link #supportsLband()}. */
	public boolean isLBandSupported() {
		return supportsLband();
	}

	/** Same as {@link #supportsGalileo()}. */
	public boolean isGalileoSupported() {
		return supportsGalileo();
	}

	/** Same as {@link #supportsNavic()}. */
	public boolean isNavicSupported() {
		return supportsNavic();
	}

	/** Same as {@link #supportsQzss()}. */
	public boolean isQzssSupported() {
		return supportsQzss();
	}

	/** Same as {@link #supportsRelay()}. */
	public boolean isRelaySupported() {
		return supportsRelay();
	}

	/** Same as {@link #supportsFixedLife()}. */
	public boolean isFixedLifeSupported() {
		return supportsFixedLife();
	}

	/**
	 * Stores the receiver-side settings (com.bratania.cube.config.DeviceSettings), once they were
	 * read: settings never read are not written over.
	 */
	public void apply() {
		com.bratania.cube.config.DeviceSettings settings = com.bratania.cube.config.DeviceSettings.getInstance();
		if (settings.isLoaded())
			settings.save();
	}
}
