package com.bratania.device.data.gps;

import com.bratania.device.data.gps.events.GPSDeviceConnectResultStatus;
import com.bratania.device.geoparse.BaseData;
import com.bratania.device.geoparse.DeviceInfo;
import com.bratania.device.geoparse.DeviceWorkModeSettings;
import com.bratania.device.geoparse.OtherSettings;
import com.bratania.stxgnsscore.GnssReceiver;

import org.greenrobot.eventbus.EventBus;

/**
 * Receiver model, device information and work mode of the connected GNSS receiver, and the parser
 * of its answers. {@link #getInstance()} is the parser of the configured receiver
 * ({@link #setReceiver}): a {@link GpsGeoDcp} for the receivers that answer in the Geo language,
 * this plain class (which reads no answers) for the others. The info and work mode objects are
 * shared with {@link GpsDataHolder} and {@link GPSDeviceManager}.
 */
public class DeviceSettings {
	private static volatile DeviceSettings sInstance = new DeviceSettings(GnssReceiver.None);

	/** What the receiver reported about itself. */
	public final DeviceInfo mDeviceInfo = new DeviceInfo();
	/** The receiver's work mode. */
	public final DeviceWorkModeSettings mDeviceWorkMode = new DeviceWorkModeSettings();
	/** Last base status line. */
	public final BaseData m_BaseData = new BaseData();
	/** What the receiver's answers showed it supports. */
	public final OtherSettings m_OtherSettings = new OtherSettings();

	/** The receiver model this parser reads. */
	protected final GnssReceiver mDevType;

	public DeviceSettings(GnssReceiver receiver) {
		mDevType = receiver == null ? GnssReceiver.None : receiver;
	}

	public static DeviceSettings getInstance() {
		return sInstance;
	}

	/** Same as {@link #getInstance()}. */
	public static DeviceSettings getCurrent() {
		return sInstance;
	}

	/** Same as {@link #getInstance()}. */
	public static DeviceSettings getModel() {
		return sInstance;
	}

	/**
	 * Sets the receiver model that is connected next. A new model gets a new parser (with empty
	 * receiver state) whose work mode starts as the saved one; the same model keeps its parser and
	 * what it read.
	 */
	public static synchronized void setReceiver(GnssReceiver receiver) {
		GnssReceiver model = receiver == null ? GnssReceiver.None : receiver;
		if (sInstance.mDevType == model)
			return;
		// The Geo receivers and the generic RTK receivers answer in the "@GNSS" language.
		if (model.isGeoReceiver() || model.isBasicReceiver())
			sInstance = new GpsGeoDcp(model);
		else
			sInstance = new DeviceSettings(model);
		GpsDeviceData.getInstance().mDeviceWorkMode = sInstance.mDeviceWorkMode;
		GpsDeviceData.getInstance().mDeviceInfo = sInstance.mDeviceInfo;
		com.bratania.device.rtk_setting.RtkSettings.restore();
	}

	public GnssReceiver getReceiverModel() {
		return mDevType;
	}

	/** The answer language that this parser reads. */
	public DeviceType getDeviceType() {
		return DeviceType.None;
	}

	/** Label of the receiver family; empty when it has none. */
	public String getDeviceLabel() {
		return "";
	}

	/** Text of a status or error code that the receiver reports; empty when the code has no text. */
	public String getStatusText(int status) {
		return "";
	}

	/**
	 * Text of a network state code that the receiver reports; empty when the code has no text
	 * (the screens then show the number).
	 */
	public String getStateText(int code) {
		return getStatusText(code);
	}

	/**
	 * Called once the link to the receiver is open: reports the connection (a parser that reads
	 * the receiver's settings first reports it once they are read).
	 */
	public void onConnected() {
		EventBus.getDefault().post(new GPSDeviceConnectResultStatus(true));
	}

	/** Reads binary data from the receiver; true when it was taken. */
	public boolean onBinaryReceived(int bytesRead, byte[] readBuffer) {
		return false;
	}

	/** Reads one text line (not NMEA) that the receiver sent into the receiver state. */
	public void parseResponse(String cmd, boolean processAllSettings) {
	}

	/**
	 * Asks the receiver for all its settings: the GETALL commands of the receiver's command set
	 * are queued (with {@code clear} the command set's list is emptied first); the connection is
	 * reported once the list has ended, with what the receiver told of itself.
	 */
	public void requestSettings(boolean clear) {
		GpsCommandQueue.getInstance().enqueue(DeviceCommandBase.getInstance()
				.addGetAllCommands(GpsDeviceData.getInstance().getConnectionType(), mDevType, clear),
				() -> EventBus.getDefault().post(new GPSDeviceConnectResultStatus(true)));
	}

	/**
	 * Field {@code index} (from 0) of {@code text} split at the regular expression {@code separator};
	 * empty fields count, null when the text is null or has fewer fields.
	 */
	public static String getField(int index, String text, String separator) {
		if (text == null || index < 0)
			return null;
		String[] fields = text.split(separator, -1);
		return index < fields.length ? fields[index] : null;
	}

	/** True for a text with more than white space. */
	public static boolean isNotBlank(String text) {
		return text != null && !text.trim().isEmpty();
	}

	public boolean isLBandSupported() {
		return m_OtherSettings.mIsLBandSupported;
	}

	public boolean isGalileoSupported() {
		return m_OtherSettings.mIsGalileoSupported;
	}

	public boolean isNavicSupported() {
		return m_OtherSettings.mIsNavicIrnssSupported;
	}

	public boolean isQzssSupported() {
		return m_OtherSettings.mIsQZSSSupported;
	}

	/** Whether the receiver can send network corrections on by radio. */
	public boolean isRelaySupported() {
		return m_OtherSettings.mIsNetworkRelaySupported;
	}

	/** Whether the receiver keeps a fixed solution for a time after the corrections stop (aRTK). */
	public boolean isFixedLifeSupported() {
		return m_OtherSettings.mbUseArtk;
	}

	/** Same as the is...Supported methods. */
	public boolean supportsLband() {
		return isLBandSupported();
	}

	public boolean supportsGalileo() {
		return isGalileoSupported();
	}

	public boolean supportsNavic() {
		return isNavicSupported();
	}

	public boolean supportsQzss() {
		return isQzssSupported();
	}

	public boolean supportsRelay() {
		return isRelaySupported();
	}

	public boolean supportsFixedLife() {
		return isFixedLifeSupported();
	}

	/** Whether the receiver's modem can be held to 2G. */
	public boolean supportsForce2G() {
		return m_OtherSettings.mbUseNetWork2G;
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
