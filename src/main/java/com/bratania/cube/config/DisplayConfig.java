package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The display settings of the map and CAD views: the background colour and how point labels
 * are shown (-1 hides them; the hidden mode is remembered to restore it). The colour and the
 * label mode are ConfigManager's DisplaySettings, which the display settings screen edits.
 */
public final class DisplayConfig extends PrefsConfig {

	private static final DisplayConfig sInstance = new DisplayConfig();

	private int mSavedPointLabelMode;

	private DisplayConfig() {
		super("DisplayConfig");
		reset();
	}

	public static DisplayConfig getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mSavedPointLabelMode = 0;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mSavedPointLabelMode = prefs.getInt("saved_point_label_mode", 0);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putInt("saved_point_label_mode", mSavedPointLabelMode);
		ConfigManager.getInstance().save();
	}

	public synchronized int getBackgroundColor() {
		return ConfigManager.getInstance().getDisplaySettings().mDrawPanelBkgndColor;
	}

	public synchronized void setBackgroundColor(int value) {
		ConfigManager.getInstance().getDisplaySettings().mDrawPanelBkgndColor = value;
	}

	public synchronized int getPointLabelMode() {
		return ConfigManager.getInstance().getDisplaySettings().mPtDisplayLabelType;
	}

	public synchronized void setPointLabelMode(int value) {
		ConfigManager.getInstance().getDisplaySettings().mPtDisplayLabelType = value;
	}

	public synchronized int getSavedPointLabelMode() {
		ensureLoaded();
		return mSavedPointLabelMode;
	}

	public synchronized void setSavedPointLabelMode(int value) {
		ensureLoaded();
		mSavedPointLabelMode = value;
	}
}
