/*
 * Stores the survey options and the hardware key bindings in a PrefsConfig store named
 * "CubeConfigSettings". reset and read share the same defaults: false for both flags,
 * BackgroundMapType.None, 0.0 inclination and -1 for every key. A missing key therefore reads as
 * its reset value. Each getter calls ensureLoaded under the instance lock before returning its
 * field; getSensorMode asks DeviceSettings instead. Only the background map type has a setter.
 */
package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The survey options: slope mode, pole inclination, the new RTCM reference-system handling, the
 * background map, and the hardware keys (Android key codes, -1 for none) that run the survey
 * screen's actions. The tilt-sensor mode is the one DeviceSettings keeps.
 */
public final class CubeConfigSettings extends PrefsConfig {

	private static final CubeConfigSettings sInstance = new CubeConfigSettings();

	private boolean mSlopeMode;
	private boolean mNewRtcmRefSysEnabled;
	private BackgroundMapType mBackgroundMapType;
	private double mInclination;
	private int mRecordKey;
	private int mLandformKey;
	private int mControlKey;
	private int mQuickKey;
	private int mContinuumKey;
	private int mHouseCornerKey;
	private int mThreePointTiltedKey;
	private int mStakeoutPointKey;
	private int mStakeoutKey;
	private int mNextPointKey;
	private int mPrevPointKey;
	private int mPointListKey;

	private CubeConfigSettings() {
		super("CubeConfigSettings");
		reset();
	}

	public static CubeConfigSettings getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mSlopeMode = false;
		mNewRtcmRefSysEnabled = false;
		mBackgroundMapType = BackgroundMapType.None;
		mInclination = 0.0;
		mRecordKey = -1;
		mLandformKey = -1;
		mControlKey = -1;
		mQuickKey = -1;
		mContinuumKey = -1;
		mHouseCornerKey = -1;
		mThreePointTiltedKey = -1;
		mStakeoutPointKey = -1;
		mStakeoutKey = -1;
		mNextPointKey = -1;
		mPrevPointKey = -1;
		mPointListKey = -1;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mSlopeMode = prefs.getBoolean("slope_mode", false);
		mNewRtcmRefSysEnabled = prefs.getBoolean("new_rtcm_refsys", false);
		// The background map is stored by constant name, and None is passed as the fallback.
		mBackgroundMapType = readEnum(prefs, "background_map", BackgroundMapType.class, BackgroundMapType.None);
		mInclination = readDouble(prefs, "inclination", 0.0);
		mRecordKey = prefs.getInt("record_key", -1);
		mLandformKey = prefs.getInt("landform_key", -1);
		mControlKey = prefs.getInt("control_key", -1);
		mQuickKey = prefs.getInt("quick_key", -1);
		mContinuumKey = prefs.getInt("continuum_key", -1);
		mHouseCornerKey = prefs.getInt("house_corner_key", -1);
		mThreePointTiltedKey = prefs.getInt("three_point_tilted_key", -1);
		mStakeoutPointKey = prefs.getInt("stakeout_point_key", -1);
		mStakeoutKey = prefs.getInt("stakeout_key", -1);
		mNextPointKey = prefs.getInt("next_point_key", -1);
		mPrevPointKey = prefs.getInt("prev_point_key", -1);
		mPointListKey = prefs.getInt("point_list_key", -1);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putBoolean("slope_mode", mSlopeMode);
		editor.putBoolean("new_rtcm_refsys", mNewRtcmRefSysEnabled);
		// Stored by constant name, so renaming a BackgroundMapType constant leaves the stored
		// string matching no constant.
		editor.putString("background_map", mBackgroundMapType.name());
		putDouble(editor, "inclination", mInclination);
		editor.putInt("record_key", mRecordKey);
		editor.putInt("landform_key", mLandformKey);
		editor.putInt("control_key", mControlKey);
		editor.putInt("quick_key", mQuickKey);
		editor.putInt("continuum_key", mContinuumKey);
		editor.putInt("house_corner_key", mHouseCornerKey);
		editor.putInt("three_point_tilted_key", mThreePointTiltedKey);
		editor.putInt("stakeout_point_key", mStakeoutPointKey);
		editor.putInt("stakeout_key", mStakeoutKey);
		editor.putInt("next_point_key", mNextPointKey);
		editor.putInt("prev_point_key", mPrevPointKey);
		editor.putInt("point_list_key", mPointListKey);
	}

	/** The tilt-sensor mode chosen in the survey screen (kept by DeviceSettings). */
	public SensorMode getSensorMode() {
		// No ensureLoaded here, because DeviceSettings.getSensorMode loads its own store.
		return DeviceSettings.getInstance().getSensorMode();
	}

	public synchronized boolean isSlopeMode() {
		ensureLoaded();
		return mSlopeMode;
	}

	public synchronized boolean isNewRtcmRefSysEnabled() {
		ensureLoaded();
		return mNewRtcmRefSysEnabled;
	}

	public synchronized void setBackgroundMapType(BackgroundMapType value) {
		ensureLoaded();
		// A null value is stored as None, so write never calls name() on null.
		mBackgroundMapType = value != null ? value : BackgroundMapType.None;
	}

	public synchronized double getInclination() {
		ensureLoaded();
		return mInclination;
	}

	/** The pole's tilt tolerance in degrees: the pole inclination (the electronic bubble is level below it). */
	public synchronized double getTiltToleranceDeg() {
		// Takes the same lock and calls getInclination, which does the loading. Java locks are
		// reentrant, so the nested synchronized call does not block.
		return getInclination();
	}

	/**
	 * Each key getter below returns an Android key code or -1. Android key codes are not negative,
	 * so -1 never matches a pressed key.
	 */
	public synchronized int getRecordKey() {
		ensureLoaded();
		return mRecordKey;
	}

	public synchronized int getLandformKey() {
		ensureLoaded();
		return mLandformKey;
	}

	public synchronized int getControlKey() {
		ensureLoaded();
		return mControlKey;
	}

	public synchronized int getQuickKey() {
		ensureLoaded();
		return mQuickKey;
	}

	public synchronized int getContinuumKey() {
		ensureLoaded();
		return mContinuumKey;
	}

	public synchronized int getHouseCornerKey() {
		ensureLoaded();
		return mHouseCornerKey;
	}

	public synchronized int getThreePointTiltedKey() {
		ensureLoaded();
		return mThreePointTiltedKey;
	}

	public synchronized int getStakeoutPointKey() {
		ensureLoaded();
		return mStakeoutPointKey;
	}

	public synchronized int getStakeoutKey() {
		ensureLoaded();
		return mStakeoutKey;
	}

	public synchronized int getNextPointKey() {
		ensureLoaded();
		return mNextPointKey;
	}

	public synchronized int getPrevPointKey() {
		ensureLoaded();
		return mPrevPointKey;
	}

	public synchronized int getPointListKey() {
		ensureLoaded();
		return mPointListKey;
	}
}
