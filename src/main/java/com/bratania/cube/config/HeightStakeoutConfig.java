/*
 * Holds the height-stakeout display options (arrow visibility, the tolerance and four ARGB
 * colours) in the "HeightStakeoutConfig" preferences file. Accessors load the stored values once
 * on first use, and setters change only the in-memory copy until save is called. read falls back
 * on the values reset has just set, because load always calls reset first, so missing keys keep
 * their defaults.
 */
package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The height-stakeout settings: whether up/down arrows are shown, the tolerance and the panel
 * colours.
 */
public final class HeightStakeoutConfig extends PrefsConfig {

	private static final HeightStakeoutConfig sInstance = new HeightStakeoutConfig();

	private boolean mShowArrows;
	/** Height difference (m) within which the point counts as staked out. */
	private double mTolerance;
	/** Panel colours (ARGB) for cut, fill, in tolerance, and the panel behind the icons. */
	private int mCutColor, mFillColor, mInToleranceColor, mPanelColor;

	private HeightStakeoutConfig() {
		super("HeightStakeoutConfig");
		reset();
	}

	public static HeightStakeoutConfig getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mShowArrows = true;
		mTolerance = 0.05;
		mCutColor = 0xFFE53935;
		mFillColor = 0xFF1E88E5;
		mInToleranceColor = 0xFF43A047;
		mPanelColor = 0xFFFFFFFF;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mShowArrows = prefs.getBoolean("show_arrows", true);
		// The tolerance is stored as a float, so a double such as 0.05 comes back as the nearest
		// float (about 0.0500000007), not exactly the value set. MapConfig avoids this by storing
		// the bits of the double.
		mTolerance = prefs.getFloat("tolerance", (float) mTolerance);
		mCutColor = prefs.getInt("cut_color", mCutColor);
		mFillColor = prefs.getInt("fill_color", mFillColor);
		mInToleranceColor = prefs.getInt("intolerance_color", mInToleranceColor);
		mPanelColor = prefs.getInt("panel_color", mPanelColor);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putBoolean("show_arrows", mShowArrows);
		editor.putFloat("tolerance", (float) mTolerance);
		editor.putInt("cut_color", mCutColor);
		editor.putInt("fill_color", mFillColor);
		editor.putInt("intolerance_color", mInToleranceColor);
		editor.putInt("panel_color", mPanelColor);
	}

	public synchronized boolean isShowArrows() {
		ensureLoaded();
		return mShowArrows;
	}

	public synchronized void setShowArrows(boolean value) {
		ensureLoaded();
		mShowArrows = value;
	}

	/**
	 * The value is stored as given, with no range check, and save must follow for it to persist.
	 */
	public synchronized void setTolerance(double value) {
		ensureLoaded();
		mTolerance = value;
	}

	/**
	 * All four colours are replaced together; the class has no setter for a single colour.
	 */
	public synchronized void setColors(int cut, int fill, int inTolerance, int panel) {
		ensureLoaded();
		mCutColor = cut;
		mFillColor = fill;
		mInToleranceColor = inTolerance;
		mPanelColor = panel;
	}

	public synchronized double getTolerance() {
		ensureLoaded();
		return mTolerance;
	}

	public synchronized int getCutColor() {
		ensureLoaded();
		return mCutColor;
	}

	public synchronized int getFillColor() {
		ensureLoaded();
		return mFillColor;
	}

	public synchronized int getInToleranceColor() {
		ensureLoaded();
		return mInToleranceColor;
	}

	public synchronized int getPanelColor() {
		ensureLoaded();
		return mPanelColor;
	}
}
