package com.bratania.survey.tps.uvccamera;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.cube.CubeApplication;

/**
 * Keeps the calibration of the total-station camera (the true aiming point per face) and stores
 * it in the shared preferences, so it survives restarts.
 */
public final class CalibrationManager {
    private static final String PREFS = "R180CameraCalibration";
    private static CalibrationManager mInstance = null;

    private final CalibrationHolder mCalibration = new CalibrationHolder();

    public static synchronized CalibrationManager getInstance() {
        if (mInstance == null) {
            mInstance = new CalibrationManager();
        }
        return mInstance;
    }

    private CalibrationManager() {
    }

    private static SharedPreferences prefs() {
        Context ctx = CubeApplication.getAppContext();
        return ctx != null ? ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    /** Loads the stored calibration. */
    public synchronized void init() {
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        read(p, "f1", mCalibration.getPointForF1());
        read(p, "f2", mCalibration.getPointForF2());
    }

    public synchronized CalibrationHolder getCalibration() {
        return mCalibration;
    }

    /** Stores the calibration. */
    public synchronized void save(CalibrationHolder ch) {
        SharedPreferences p = prefs();
        if (p == null || ch == null) {
            return;
        }
        SharedPreferences.Editor e = p.edit();
        write(e, "f1", ch.getPointForF1());
        write(e, "f2", ch.getPointForF2());
        e.apply();
    }

    /**
     * Ends the calibration started from the camera screen: the picked points become the stored
     * calibration.
     */
    public synchronized void startCalibration(Activity caller) {
        save(mCalibration);
    }

    private static void read(SharedPreferences p, String key, CalibrationPoint cp) {
        cp.isSet = p.getBoolean(key + ".set", false);
        cp.pictXOfTrueImgPt = p.getInt(key + ".x", 0);
        cp.pictYOfTrueImgPt = p.getInt(key + ".y", 0);
    }

    private static void write(SharedPreferences.Editor e, String key, CalibrationPoint cp) {
        e.putBoolean(key + ".set", cp.isSet);
        e.putInt(key + ".x", cp.pictXOfTrueImgPt);
        e.putInt(key + ".y", cp.pictYOfTrueImgPt);
    }
}
