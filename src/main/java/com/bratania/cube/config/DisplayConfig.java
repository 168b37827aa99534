package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The display settings of the map and CAD views: the background colour and how point labels
 * are shown (-1 hides them; the hidden mode is remembered to restore it).
 */
public final class DisplayConfig extends PrefsConfig {

	private static final DisplayConfig sInstance = new DisplayConfig();

	private int mBackgroundColor;
	private int mPointLabelMode;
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
		mBackgroundColor = android.graphics.Color.WHITE;
		mPointLabelMode = 0;
		mSavedPointLabelMode = 0;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mBackgroundColor = prefs.getInt("background_color", android.graphics.Color.WHITE);
		mPointLabelMode = prefs.getInt("point_label_mode", 0);
		mSavedPointLabelMode = prefs.getInt("saved_point_label_mode", 0);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putInt("background_color", mBackgroundColor);
		editor.putInt("point_label_mode", mPointLabelMode);
		editor.putInt("saved_point_label_mode", mSavedPointLabelMode);
	}

	public synchronized int getBackgroundColor() {
		ensureLoaded();
		return mBackgroundColor;
	}

	public synchronized void setBackgroundColor(int value) {
		ensureLoaded();
		mBackgroundColor = value;
	}

	public synchronized int getPointLabelMode() {
		ensureLoaded();
		return mPointLabelMode;
	}

	public synchronized void setPointLabelMode(int value) {
		ensureLoaded();
		mPointLabelMode = value;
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
