package com.bratania.project.cubesp;

import com.bratania.project.ProjectFolders;
import com.bratania.stxspecialprjlib.singlehead.SingleHeadTypes;
import com.bratania.survey.cubesp.CubespSettings;

import java.io.File;

/**
 * Program-wide CubeSP settings (machine link, calculation logic, remote device), kept in
 * {@link #FILE} of the configuration folder. {@link #init()} reads them at the app's start.
 */
public final class CubeSettings implements CubespSettings {

    public static final String FILE = "cubesp.properties";

    private static CubeSettings sInstance;

    private final KeyValueFile values = new KeyValueFile();

    private CubeSettings() {
    }

    public static synchronized CubeSettings getInstance() {
        if (sInstance == null) {
            sInstance = new CubeSettings();
            sInstance.values.load(new File(ProjectFolders.getConfigFolder(), FILE));
        }
        return sInstance;
    }

    /** (Re)reads the settings file. */
    public static void init() {
        getInstance().values.load(new File(ProjectFolders.getConfigFolder(), FILE));
    }

    public boolean save() { return values.save(); }

    public int getInt(String key, int def) { return values.getInt(key, def); }
    public void setInt(int value, String key) { values.setInt(value, key); }
    public double getDouble(double def, String key) { return values.getDouble(key, def); }
    public void setDouble(double value, String key) { values.setDouble(value, key); }
    public boolean getBoolean(String key, boolean def) { return values.getBoolean(key, def); }
    public void putBoolean(String key, boolean value) { values.setBoolean(key, value); }
    public String getString(String key) { return values.getString(key); }
    public void setString(String key, String value) { values.setString(key, value); }

    /** The name of the remote device that commands go to; "" runs them here. */
    public String getRemoteDevice() { return values.getString("remotedevice"); }

    /**
     * How the single head stakes out: relative to the A-B direction or to the compass. The flag
     * picks the stored setting (true) or the default (false).
     */
    public SingleHeadTypes.AbDirection getStakeoutMode(boolean stored) {
        SingleHeadTypes.AbDirection[] all = SingleHeadTypes.AbDirection.values();
        int i = stored ? values.getInt("stakeoutmode", 0) : 0;
        return i >= 0 && i < all.length ? all[i] : all[0];
    }

    /** The text of key, def when it is not set. */
    public String getString(String key, String def) {
        String v = values.getString(key);
        return v == null || v.isEmpty() ? def : v;
    }
}
