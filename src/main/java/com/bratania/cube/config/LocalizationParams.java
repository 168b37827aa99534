package com.bratania.cube.config;

import android.content.SharedPreferences;

import com.pellatec.coordconvert.CoordinateSystem_ConvertCalculateParameter;

/**
 * Settings of the GPS localization (point calibration) calculation: the calculation mode, the
 * residual limits above which a point is flagged, and whether the scale is reset to 1.
 */
public final class LocalizationParams extends PrefsConfig {

	private static final LocalizationParams sInstance = new LocalizationParams();

	/** 0: without the original seven parameters, 1: on top of them (the user is asked). */
	private int mCalcMode;
	/** Residual limits (m). */
	private double mPlaneResidualLimit, mHeightResidualLimit;
	private boolean mResetScaleFactor;
	private boolean mFixScale;
	/** Height fit mode of the calculation, see CoordinateSystem_ConvertCalculateParameter. */
	private int mHeightFitMode;

	private LocalizationParams() {
		super("LocalizationParams");
		reset();
	}

	public static LocalizationParams getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mCalcMode = 0;
		mPlaneResidualLimit = 0.05;
		mHeightResidualLimit = 0.05;
		mResetScaleFactor = false;
		mFixScale = false;
		mHeightFitMode = -1;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mCalcMode = prefs.getInt("calc_mode", mCalcMode);
		mPlaneResidualLimit = prefs.getFloat("plane_residual_limit", (float) mPlaneResidualLimit);
		mHeightResidualLimit = prefs.getFloat("height_residual_limit", (float) mHeightResidualLimit);
		mResetScaleFactor = prefs.getBoolean("reset_scale_factor", mResetScaleFactor);
		mFixScale = prefs.getBoolean("fix_scale", mFixScale);
		mHeightFitMode = prefs.getInt("height_fit_mode", mHeightFitMode);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putInt("calc_mode", mCalcMode);
		editor.putFloat("plane_residual_limit", (float) mPlaneResidualLimit);
		editor.putFloat("height_residual_limit", (float) mHeightResidualLimit);
		editor.putBoolean("reset_scale_factor", mResetScaleFactor);
		editor.putBoolean("fix_scale", mFixScale);
		editor.putInt("height_fit_mode", mHeightFitMode);
	}

	public synchronized int getCalcMode() {
		ensureLoaded();
		return mCalcMode;
	}

	public synchronized double getPlaneResidualLimit() {
		ensureLoaded();
		return mPlaneResidualLimit;
	}

	public synchronized double getHeightResidualLimit() {
		ensureLoaded();
		return mHeightResidualLimit;
	}

	public synchronized boolean isResetScaleFactor() {
		ensureLoaded();
		return mResetScaleFactor;
	}

	/** The options handed to the localization calculation. */
	public synchronized CoordinateSystem_ConvertCalculateParameter getConvertCalculateParameter() {
		ensureLoaded();
		CoordinateSystem_ConvertCalculateParameter p = new CoordinateSystem_ConvertCalculateParameter();
		p.setBFixScale(mFixScale);
		p.setNHeightFitMode(mHeightFitMode);
		return p;
	}
}
