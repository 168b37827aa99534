package com.bratania.cube.config;

import android.content.SharedPreferences;

import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.device.data.ts.TpsConnectionType;

import detection.BaudRateUtil;

/**
 * The total-station settings (model, link, Bluetooth address and name, COM port, baud rate,
 * direct-connect parameters) and the stored result of the serial baud-rate detection.
 */
public final class AppConfigHolder extends DeviceLinkConfig {

	private static final AppConfigHolder sInstance = new AppConfigHolder();

	private TPSDeviceType mTpsDeviceType;
	private TpsConnectionType mConnectionType;
	private boolean mDirectConnectEnabled;
	private String mDirectConnectParams;
	private BaudRateUtil.DetectionState mDetectionState;

	private AppConfigHolder() {
		super("AppConfigHolder", "tps_", 9600);
		reset();
	}

	public static AppConfigHolder getInstance() {
		return sInstance;
	}

	@Override
	protected void resetDevice() {
		mTpsDeviceType = TPSDeviceType.Unknown;
		mConnectionType = TpsConnectionType.BLUETOOTH;
		mDirectConnectEnabled = false;
		mDirectConnectParams = "";
		mDetectionState = BaudRateUtil.DetectionState.None;
	}

	@Override
	protected void readDevice(SharedPreferences prefs) {
		mTpsDeviceType = TPSDeviceType.fromInt(prefs.getInt("tps_type", TPSDeviceType.Unknown.asInt()));
		mConnectionType = readEnum(prefs, "tps_connection", TpsConnectionType.class, TpsConnectionType.BLUETOOTH);
		mDirectConnectEnabled = prefs.getBoolean("tps_direct_connect", false);
		mDirectConnectParams = prefs.getString("tps_direct_params", "");
		mDetectionState = readEnum(prefs, "baud_detection", BaudRateUtil.DetectionState.class, BaudRateUtil.DetectionState.None);
	}

	@Override
	protected void writeDevice(SharedPreferences.Editor editor) {
		editor.putInt("tps_type", mTpsDeviceType.asInt());
		editor.putString("tps_connection", mConnectionType.name());
		editor.putBoolean("tps_direct_connect", mDirectConnectEnabled);
		editor.putString("tps_direct_params", mDirectConnectParams);
		editor.putString("baud_detection", mDetectionState.name());
	}

	public synchronized TPSDeviceType getTpsDeviceType() {
		ensureLoaded();
		return mTpsDeviceType;
	}

	public TPSDeviceType getTpsType() {
		return getTpsDeviceType();
	}

	public synchronized void setTpsDeviceType(TPSDeviceType type) {
		ensureLoaded();
		mTpsDeviceType = type != null ? type : TPSDeviceType.Unknown;
	}

	public synchronized TpsConnectionType getConnectionType() {
		ensureLoaded();
		return mConnectionType;
	}

	public synchronized void setConnectionType(TpsConnectionType type) {
		ensureLoaded();
		mConnectionType = type != null ? type : TpsConnectionType.BLUETOOTH;
	}

	public synchronized boolean isDirectConnectEnabled() {
		ensureLoaded();
		return mDirectConnectEnabled;
	}

	public synchronized String getDirectConnectParams() {
		ensureLoaded();
		return mDirectConnectParams;
	}

	public synchronized BaudRateUtil.DetectionState getDetectionState() {
		ensureLoaded();
		return mDetectionState;
	}

	public synchronized void setDetectionState(BaudRateUtil.DetectionState state) {
		mDetectionState = state != null ? state : BaudRateUtil.DetectionState.None;
	}
}
