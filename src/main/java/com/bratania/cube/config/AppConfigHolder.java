/*
 * Keeps the total-station settings as one process-wide instance built on DeviceLinkConfig, with
 * "tps_" and 9600 passed to its constructor. resetDevice gives every field its default, readDevice
 * fills the fields from SharedPreferences and writeDevice stores them again, so each key written
 * must match the key read. Every accessor is synchronized and calls ensureLoaded before touching a
 * field. The prediction timeout is not kept here but read from and written to TiltConfig.
 */
package com.bratania.cube.config;

import android.content.SharedPreferences;

import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.cubecore.ts.TSPostPredictionActionType;
import com.bratania.device.data.ts.TpsConnectionType;

import detection.BaudRateUtil;

import java.util.ArrayList;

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
	private double mApcAccuracy;
	private boolean mPredictionEnabled;
	private boolean mPostPredictionActionsEnabled;
	private boolean mQuickLock;
	/**
	 * Kept in the order in which the actions are stored. The list is copied on the way in and out,
	 * but the setting objects inside are shared with callers.
	 */
	private ArrayList<PostPredictionSetting> mPostPredictionSettings;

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
		mApcAccuracy = 0;
		mPredictionEnabled = false;
		mPostPredictionActionsEnabled = false;
		mQuickLock = false;
		mPostPredictionSettings = new ArrayList<>();
	}

	@Override
	protected void readDevice(SharedPreferences prefs) {
		// The type is stored by its int code (asInt/fromInt), while the other enums here are
		// stored by name, so changing the enum's codes changes the meaning of saved values.
		mTpsDeviceType = TPSDeviceType.fromInt(prefs.getInt("tps_type", TPSDeviceType.Unknown.asInt()));
		mConnectionType = readEnum(prefs, "tps_connection", TpsConnectionType.class, TpsConnectionType.BLUETOOTH);
		mDirectConnectEnabled = prefs.getBoolean("tps_direct_connect", false);
		mDirectConnectParams = prefs.getString("tps_direct_params", "");
		mDetectionState = readEnum(prefs, "baud_detection", BaudRateUtil.DetectionState.class, BaudRateUtil.DetectionState.None);
		// SharedPreferences has no double type, so the value travels as its raw long bits and
		// comes back exactly; for example, 0.005 is read back as 0.005.
		mApcAccuracy = Double.longBitsToDouble(prefs.getLong("apc_accuracy", Double.doubleToLongBits(0)));
		mPredictionEnabled = prefs.getBoolean("prediction_enabled", false);
		mPostPredictionActionsEnabled = prefs.getBoolean("post_prediction_enabled", false);
		mQuickLock = prefs.getBoolean("quick_lock", false);
		// A fresh list keeps a second read from appending duplicates to the first read's entries.
		mPostPredictionSettings = new ArrayList<>();
		// "code:1,code:0": each action with its on/off state
		for (String item : prefs.getString("post_prediction_actions", "").split(",")) {
			String[] parts = item.split(":");
			if (parts.length == 2) {
				try {
					TSPostPredictionActionType action = TSPostPredictionActionType.fromInt(Integer.parseInt(parts[0]));
					// Unknown or obsolete codes are dropped here, so the next writeDevice leaves
					// them out of the stored string.
					if (TSPostPredictionActionType.isValidAndNotObsolete(action))
						mPostPredictionSettings.add(new PostPredictionSetting("1".equals(parts[1]), action));
				} catch (NumberFormatException e) {
					// skips an entry that is not a number
				}
			}
		}
	}

	@Override
	protected void writeDevice(SharedPreferences.Editor editor) {
		editor.putInt("tps_type", mTpsDeviceType.asInt());
		editor.putString("tps_connection", mConnectionType.name());
		editor.putBoolean("tps_direct_connect", mDirectConnectEnabled);
		editor.putString("tps_direct_params", mDirectConnectParams);
		editor.putString("baud_detection", mDetectionState.name());
		editor.putLong("apc_accuracy", Double.doubleToLongBits(mApcAccuracy));
		editor.putBoolean("prediction_enabled", mPredictionEnabled);
		editor.putBoolean("post_prediction_enabled", mPostPredictionActionsEnabled);
		editor.putBoolean("quick_lock", mQuickLock);
		// Builds the same "code:flag" list, comma-joined, that readDevice parses.
		StringBuilder actions = new StringBuilder();
		for (PostPredictionSetting pp : mPostPredictionSettings) {
			if (actions.length() > 0)
				actions.append(',');
			actions.append(pp.action.asInt()).append(':').append(pp.enabled ? '1' : '0');
		}
		editor.putString("post_prediction_actions", actions.toString());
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
		// Null falls back to Unknown, so the asInt call in writeDevice always has a value.
		mTpsDeviceType = type != null ? type : TPSDeviceType.Unknown;
	}

	public synchronized TpsConnectionType getConnectionType() {
		ensureLoaded();
		return mConnectionType;
	}

	public synchronized void setConnectionType(TpsConnectionType type) {
		ensureLoaded();
		// Null falls back to BLUETOOTH, so the name() call in writeDevice always has a value.
		mConnectionType = type != null ? type : TpsConnectionType.BLUETOOTH;
	}

	public synchronized boolean isDirectConnectEnabled() {
		ensureLoaded();
		return mDirectConnectEnabled;
	}

	public synchronized void setDirectConnectEnabled(boolean enabled) {
		ensureLoaded();
		mDirectConnectEnabled = enabled;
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
		ensureLoaded();
		// Null falls back to None, so the name() call in writeDevice always has a value.
		mDetectionState = state != null ? state : BaudRateUtil.DetectionState.None;
	}

	/** Accuracy (m) of the automatic prism centring that a measurement must reach. */
	public synchronized double getApcAccuracy() {
		ensureLoaded();
		return mApcAccuracy;
	}

	public synchronized void setApcAccuracy(double accuracy) {
		ensureLoaded();
		// No range check is made; the value is stored as given.
		mApcAccuracy = accuracy;
	}

	/** True when the instrument predicts the prism position while the lock is lost. */
	public synchronized boolean isPredictionEnabled() {
		ensureLoaded();
		return mPredictionEnabled;
	}

	public synchronized void setPredictionEnabled(boolean enabled) {
		ensureLoaded();
		mPredictionEnabled = enabled;
	}

	/** Seconds that a prism lock prediction lasts (kept with the tilt settings, which read it). */
	public int getPredictionTimeout() {
		return TiltConfig.getInstance().getPredictionTimeoutSec();
	}

	/**
	 * Unlike the other setters here, this value is saved at once through TiltConfig, with no call
	 * to save on this object.
	 */
	public void setPredictionTimeout(int seconds) {
		TiltConfig.getInstance().setPredictionTimeoutSec(seconds);
		TiltConfig.getInstance().save();
	}

	public synchronized boolean isPostPredictionActionsEnabled() {
		ensureLoaded();
		return mPostPredictionActionsEnabled;
	}

	public synchronized void setPostPredictionActionsEnabled(boolean enabled) {
		ensureLoaded();
		mPostPredictionActionsEnabled = enabled;
	}

	/** True when the prism lock is taken at once, without waiting for a steady target. */
	public synchronized boolean isQuickLock() {
		ensureLoaded();
		return mQuickLock;
	}

	public synchronized void setQuickLock(boolean quickLock) {
		ensureLoaded();
		mQuickLock = quickLock;
	}

	/** A copy of the actions after a prediction; with {@code enabledOnly} only those switched on. */
	public synchronized ArrayList<PostPredictionSetting> getPostPredictionSettings(boolean enabledOnly) {
		ensureLoaded();
		// With enabledOnly false, every entry is copied, whatever its state.
		ArrayList<PostPredictionSetting> result = new ArrayList<>(mPostPredictionSettings.size());
		for (PostPredictionSetting pp : mPostPredictionSettings)
			if (!enabledOnly || pp.enabled)
				result.add(pp);
		return result;
	}

	public synchronized void setPostPredictionSettings(ArrayList<PostPredictionSetting> settings) {
		ensureLoaded();
		// The list is copied, so later changes to the caller's list do not change the stored
		// settings; null gives an empty list.
		mPostPredictionSettings = settings != null ? new ArrayList<>(settings) : new ArrayList<>();
	}
}
