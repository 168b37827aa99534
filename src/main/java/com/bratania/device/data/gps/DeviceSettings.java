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
}
