package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The program-wide user settings: admin password, voice commands, the icon contrast level
 * (0 = as drawn), the config set new projects start from ("" for the default), whether the
 * distance to the base is hidden and whether the heading shown is the receiver's HDT heading.
 */
public final class AppSettings extends PrefsConfig {

	private static final AppSettings sInstance = new AppSettings();

	private String mAdminPassword;
	private boolean mVoiceRecognitionEnabled;
	private int mIconsContrastLevel;
	private String mConfigSetUID;
	private boolean mBaseDistanceDisabled;
	private boolean mHdtHeadingEnabled;

	private AppSettings() {
		super("AppSettings");
		reset();
	}

	public static AppSettings getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mAdminPassword = "";
		mVoiceRecognitionEnabled = false;
		mIconsContrastLevel = 0;
		mConfigSetUID = "";
		mBaseDistanceDisabled = false;
		mHdtHeadingEnabled = false;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mAdminPassword = prefs.getString("admin_password", "");
		mVoiceRecognitionEnabled = prefs.getBoolean("voice_recognition", false);
		mIconsContrastLevel = prefs.getInt("icons_contrast", 0);
		mConfigSetUID = prefs.getString("config_set_uid", "");
		mBaseDistanceDisabled = prefs.getBoolean("base_distance_disabled", false);
		mHdtHeadingEnabled = prefs.getBoolean("hdt_heading", false);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putString("admin_password", mAdminPassword);
		editor.putBoolean("voice_recognition", mVoiceRecognitionEnabled);
		editor.putInt("icons_contrast", mIconsContrastLevel);
		editor.putString("config_set_uid", mConfigSetUID);
		editor.putBoolean("base_distance_disabled", mBaseDistanceDisabled);
		editor.putBoolean("hdt_heading", mHdtHeadingEnabled);
	}

	public synchronized String getAdminPassword() {
		ensureLoaded();
		return mAdminPassword;
	}

	public synchronized boolean isVoiceRecognitionEnabled() {
		ensureLoaded();
		return mVoiceRecognitionEnabled;
	}

	public synchronized int getIconsContrastLevel() {
		ensureLoaded();
		return mIconsContrastLevel;
	}

	public synchronized String getConfigSetUID() {
		ensureLoaded();
		return mConfigSetUID;
	}

	/** True when the distance to the base is not shown. */
	public synchronized boolean isBaseDistanceDisabled() {
		ensureLoaded();
		return mBaseDistanceDisabled;
	}

	/** True when the heading shown is the receiver's HDT heading. */
	public synchronized boolean isHdtHeadingEnabled() {
		ensureLoaded();
		return mHdtHeadingEnabled;
	}
}
