/*
 * Holds one RecordStoreCondition for each PointRecordMode, plus the L-band index, in a PrefsConfig
 * store named "ConfigStore". The constructor fills every mode with its default through reset. read
 * then overwrites each field from keys named after the mode, and write stores the same keys back,
 * so the two must list the same fields under the same names. Callers get copies through
 * getCondition and hand changes back through saveCondition, which replaces the stored object and
 * saves. getInstance calls ensureLoaded before each return.
 */
package com.bratania.cube.config;

import android.content.SharedPreferences;

import com.bratania.survey.PointRecordMode;
import com.bratania.survey.record.RecordManager;
import com.pellatec.parse.GnssSolutionStatus;

import java.util.EnumMap;

/**
 * The stored point-record conditions, one for each record mode (topo, auxiliary topo, control,
 * fast point, continuous, stop-and-go, house corner, point from three tilted readings), and the
 * L-band satellite index of the receiver (-1 automatic). The getters give a copy: a change counts
 * once it is saved.
 */
public final class ConfigStore extends PrefsConfig {

	private static final ConfigStore sInstance = new ConfigStore();

	/**
	 * Once reset has run, every mode has an entry, so get finds a condition for any non-null mode.
	 */
	private final EnumMap<PointRecordMode, RecordStoreCondition> mConditions = new EnumMap<PointRecordMode, RecordStoreCondition>(PointRecordMode.class);
	private int mBandIndex;

	private ConfigStore() {
		super("ConfigStore");
		reset();
	}

	public static ConfigStore getInstance() {
		sInstance.ensureLoaded();
		return sInstance;
	}

	/**
	 * Every mode starts at an RTK fixed solution. Control mode also gets a 3.0 differential age
	 * limit, and its nSmoothNumber is set to whatever nSmoothCount a new condition holds. The
	 * three-tilted-readings mode gets a fixed delay of 5. All other modes keep
	 * RecordStoreCondition's own defaults.
	 */
	private static RecordStoreCondition defaultCondition(PointRecordMode mode) {
		RecordStoreCondition c = new RecordStoreCondition();
		c.nPosState = GnssSolutionStatus.ST_RTK_FIX;
		if (mode == PointRecordMode.POINT_RECORD_MODE_CONTROL) {
			c.nAgeOfDiffFloat = 3.0f;
			c.nSmoothNumber = c.nSmoothCount;
		} else if (mode == PointRecordMode.POINT_RECORD_MODE_PTFROM3TILTEDREADINGS) {
			c.nFixedDelay = 5;
		}
		return c;
	}

	@Override
	protected void reset() {
		// Each mode gets a fresh default object, so no mode is left without a condition.
		for (PointRecordMode mode : PointRecordMode.values())
			mConditions.put(mode, defaultCondition(mode));
		mBandIndex = -1;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		// Each field falls back to the value it already holds, so a key missing from the file
		// keeps what reset put there.
		for (PointRecordMode mode : PointRecordMode.values()) {
			RecordStoreCondition c = mConditions.get(mode);
			// Keys are the enum constant's name plus a dot, e.g. "POINT_RECORD_MODE_CONTROL.hrms".
			// Renaming a PointRecordMode constant leaves its stored values under the old key.
			String k = mode.name() + ".";
			c.nPosState = readEnum(prefs, k + "pos_state", GnssSolutionStatus.class, c.nPosState);
			c.dHRMS = readDouble(prefs, k + "hrms", c.dHRMS);
			c.dVRMS = readDouble(prefs, k + "vrms", c.dVRMS);
			c.dPDOP = readDouble(prefs, k + "pdop", c.dPDOP);
			c.flgNoHRMSCheck = prefs.getBoolean(k + "no_hrms_check", c.flgNoHRMSCheck);
			c.flgNoVRMSCheck = prefs.getBoolean(k + "no_vrms_check", c.flgNoVRMSCheck);
			c.flgNoPDOPCheck = prefs.getBoolean(k + "no_pdop_check", c.flgNoPDOPCheck);
			c.flgNoConfirmationGUI = prefs.getBoolean(k + "no_confirmation", c.flgNoConfirmationGUI);
			c.nAgeOfDiffFloat = prefs.getFloat(k + "diff_age", c.nAgeOfDiffFloat);
			c.nSmoothNumber = prefs.getInt(k + "smooth_number", c.nSmoothNumber);
			c.nAutoMode = prefs.getInt(k + "auto_mode", c.nAutoMode);
			c.dStepLength2D = readDouble(prefs, k + "step_2d", c.dStepLength2D);
			c.dStepLengthZ = readDouble(prefs, k + "step_z", c.dStepLengthZ);
			c.nFixedDelay = prefs.getInt(k + "fixed_delay", c.nFixedDelay);
			c.dLimitPlane = readDouble(prefs, k + "limit_plane", c.dLimitPlane);
			c.dLimitHeight = readDouble(prefs, k + "limit_height", c.dLimitHeight);
			c.nSmoothCount = prefs.getInt(k + "smooth_count", c.nSmoothCount);
			c.nSmoothInterval = prefs.getInt(k + "smooth_interval", c.nSmoothInterval);
			c.nRepeatCount = prefs.getInt(k + "repeat_count", c.nRepeatCount);
		}
		// A missing band_index keeps the current value, -1 after reset.
		mBandIndex = prefs.getInt("band_index", mBandIndex);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		// Writes every field of every mode, mirroring read key for key. A field added to only one
		// of the two is either never stored or never read back.
		for (PointRecordMode mode : PointRecordMode.values()) {
			RecordStoreCondition c = mConditions.get(mode);
			String k = mode.name() + ".";
			// A null state is stored as null, which the SharedPreferences editor treats as
			// removing the key. The next read then keeps the state the condition already holds.
			editor.putString(k + "pos_state", c.nPosState == null ? null : c.nPosState.name());
			putDouble(editor, k + "hrms", c.dHRMS);
			putDouble(editor, k + "vrms", c.dVRMS);
			putDouble(editor, k + "pdop", c.dPDOP);
			editor.putBoolean(k + "no_hrms_check", c.flgNoHRMSCheck);
			editor.putBoolean(k + "no_vrms_check", c.flgNoVRMSCheck);
			editor.putBoolean(k + "no_pdop_check", c.flgNoPDOPCheck);
			editor.putBoolean(k + "no_confirmation", c.flgNoConfirmationGUI);
			editor.putFloat(k + "diff_age", c.nAgeOfDiffFloat);
			editor.putInt(k + "smooth_number", c.nSmoothNumber);
			editor.putInt(k + "auto_mode", c.nAutoMode);
			putDouble(editor, k + "step_2d", c.dStepLength2D);
			putDouble(editor, k + "step_z", c.dStepLengthZ);
			editor.putInt(k + "fixed_delay", c.nFixedDelay);
			putDouble(editor, k + "limit_plane", c.dLimitPlane);
			putDouble(editor, k + "limit_height", c.dLimitHeight);
			editor.putInt(k + "smooth_count", c.nSmoothCount);
			editor.putInt(k + "smooth_interval", c.nSmoothInterval);
			editor.putInt(k + "repeat_count", c.nRepeatCount);
		}
		editor.putInt("band_index", mBandIndex);
	}

	/** A copy of the condition of mode. */
	public synchronized RecordStoreCondition getCondition(PointRecordMode mode) {
		// Returns a copy, so callers can edit it freely. The mode must be non-null, since the map
		// holds no entry for null.
		return mConditions.get(mode).copy();
	}

	/** Stores a copy of condition as the one of mode and saves all. */
	public void saveCondition(PointRecordMode mode, RecordStoreCondition condition) {
		// Only the map update is locked. Because a copy is stored, later edits to the caller's
		// object stay out of the store until it is saved again.
		synchronized (this) {
			mConditions.put(mode, condition.copy());
		}
		save();
	}

	/** The condition of the record mode in force (RecordManager's record settings). */
	public RecordStoreCondition getRecordStoreCondition() {
		// The mode is looked up on each call, so a change of record mode in RecordManager's
		// settings is picked up at once.
		return getCondition(RecordManager.getInstance().getSettings().getRecordMode());
	}

	/**
	 * Each getter and saver below fixes the mode for one record type. House corner has a getter
	 * only.
	 */
	public RecordStoreCondition getLandformCondition() {
		return getCondition(PointRecordMode.POINT_RECORD_MODE_LANDFORM);
	}

	public void saveLandformCondition(RecordStoreCondition condition) {
		saveCondition(PointRecordMode.POINT_RECORD_MODE_LANDFORM, condition);
	}

	public RecordStoreCondition getLandformAuxCondition() {
		return getCondition(PointRecordMode.POINT_RECORD_MODE_LANDFORM_AUX);
	}

	public void saveLandformAuxCondition(RecordStoreCondition condition) {
		saveCondition(PointRecordMode.POINT_RECORD_MODE_LANDFORM_AUX, condition);
	}

	public RecordStoreCondition getTiltCondition() {
		return getCondition(PointRecordMode.POINT_RECORD_MODE_PTFROM3TILTEDREADINGS);
	}

	public void saveTiltCondition(RecordStoreCondition condition) {
		saveCondition(PointRecordMode.POINT_RECORD_MODE_PTFROM3TILTEDREADINGS, condition);
	}

	public RecordStoreCondition getFastpointCondition() {
		return getCondition(PointRecordMode.POINT_RECORD_MODE_QUICK);
	}

	public void saveFastpointCondition(RecordStoreCondition condition) {
		saveCondition(PointRecordMode.POINT_RECORD_MODE_QUICK, condition);
	}

	public RecordStoreCondition getControlCondition() {
		return getCondition(PointRecordMode.POINT_RECORD_MODE_CONTROL);
	}

	public void saveControlCondition(RecordStoreCondition condition) {
		saveCondition(PointRecordMode.POINT_RECORD_MODE_CONTROL, condition);
	}

	public RecordStoreCondition getHouseCornerCondition() {
		return getCondition(PointRecordMode.POINT_RECORD_MODE_HOUSE_CORNER);
	}

	/** L-band satellite of the receiver: 0 to 2 a fixed one, -1 automatic. */
	public synchronized int getBandIndex() {
		return mBandIndex;
	}
}
