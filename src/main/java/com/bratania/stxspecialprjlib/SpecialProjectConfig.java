/*
 * Keeps the machine project's folder and name in memory for a lazily made singleton and moves them
 * to and from the special-project preferences: load() fills them and sets the loaded flag, save()
 * writes them back, release() empties them. setProject only changes memory, so save() is needed to
 * keep a change. Project type and parameters are not held in memory; each call reads them straight
 * from the preferences.
 */
package com.bratania.stxspecialprjlib;

import android.content.SharedPreferences;

/**
 * The special project last opened for the machine: its folder and name. load() reads them from
 * the special-project preferences, release() forgets the loaded values.
 */
public final class SpecialProjectConfig {

    private static final String KEY_PATH = "cfg.projectpath";
    private static final String KEY_NAME = "cfg.projectname";
    private static final String KEY_TYPE = "cfg.projecttype";
    private static final String KEY_PARAMS = "cfg.projectparams";

    private static SpecialProjectConfig sInstance;

    private boolean mLoaded = false;
    private String mProjectPath = "";
    private String mProjectName = "";

    private SpecialProjectConfig() {
    }

    public static synchronized SpecialProjectConfig getInstance() {
        if (sInstance == null) {
            sInstance = new SpecialProjectConfig();
        }
        return sInstance;
    }

    public synchronized boolean load() {
        final SharedPreferences p = SpecialProjectManager.getInstance().getPreferences();
        if (p == null) {
            // The earlier path and name stay as they were; only the flag drops.
            mLoaded = false;
            return false;
        }
        mProjectPath = p.getString(KEY_PATH, "");
        mProjectName = p.getString(KEY_NAME, "");
        mLoaded = true;
        return true;
    }

    public synchronized void save() {
        final SharedPreferences p = SpecialProjectManager.getInstance().getPreferences();
        if (p != null) {
            // Writes path and name only; the type and parameter keys are left as stored.
            p.edit().putString(KEY_PATH, mProjectPath).putString(KEY_NAME, mProjectName).apply();
        }
    }

    public synchronized void release() {
        // Clears memory only; the stored values remain and a later load() brings them back.
        mLoaded = false;
        mProjectPath = "";
        mProjectName = "";
    }

    public synchronized boolean isLoaded() {
        return mLoaded;
    }

    public synchronized String getProjectPath() {
        return mProjectPath;
    }

    public synchronized String getProjectName() {
        return mProjectName;
    }

    public synchronized void setProject(String path, String name) {
        mProjectPath = path == null ? "" : path;
        mProjectName = name == null ? "" : name;
    }

    /** The type of the machine project, from the special-project preferences. */
    public SpecialProjectType getProjectType() {
        final SharedPreferences p = SpecialProjectManager.getInstance().getPreferences();
        // No preferences or no stored type both pass null to fromName.
        return SpecialProjectType.fromName(p == null ? null : p.getString(KEY_TYPE, null));
    }

    /** The parameters of the machine project, from the special-project preferences. */
    public SpecialProjectParams getProjectParams() {
        final SharedPreferences p = SpecialProjectManager.getInstance().getPreferences();
        // Missing preferences or a missing key give the parameters an empty string.
        return new SpecialProjectParams(p == null ? "" : p.getString(KEY_PARAMS, ""));
    }
}
