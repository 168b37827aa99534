/*
 * Keeps one shared copy of the forwarding remote's name, address and auto-connect flag, read from
 * and written to the special-project SharedPreferences under three keys. The preferences exist
 * only after SpecialProjectManager.init has run; before that, load() returns false and changes
 * nothing, and save() writes nothing. release() puts the fields back to their defaults and clears
 * the loaded flag, so a lazy reader such as GpsFwdBtManager reads them again on its next use.
 */
package com.bratania.stxspecialprjlib.gpsfwdbt;

import android.content.SharedPreferences;

import com.bratania.stxspecialprjlib.SpecialProjectManager;

/**
 * Settings of the GPS position forwarding over Bluetooth: the stored remote (name and address)
 * and whether to connect to it on start. load() reads them from the special-project preferences.
 */
public final class GpsForwardConfig {

    private static final String KEY_NAME = "gpsfwd.remotename";
    private static final String KEY_ADDRESS = "gpsfwd.remoteaddr";
    private static final String KEY_AUTO = "gpsfwd.autoconnect";

    private static GpsForwardConfig sInstance;

    private boolean mLoaded = false;
    private String mRemoteName = "";
    private String mRemoteAddress = "";
    private boolean mAutoConnect = false;

    private GpsForwardConfig() {
    }

    public static synchronized GpsForwardConfig getInstance() {
        if (sInstance == null) {
            sInstance = new GpsForwardConfig();
        }
        return sInstance;
    }

    public synchronized boolean load() {
        final SharedPreferences p = SpecialProjectManager.getInstance().getPreferences();
        if (p == null) {
            return false;
        }
        // A missing key reads as empty text, or false for the flag.
        mRemoteName = p.getString(KEY_NAME, "");
        mRemoteAddress = p.getString(KEY_ADDRESS, "");
        mAutoConnect = p.getBoolean(KEY_AUTO, false);
        // Set only after all three values are read, so a failed load leaves isLoaded() false.
        mLoaded = true;
        return true;
    }

    /**
     * Writes the fields as they stand, even when load() never ran, so saving before a load stores
     * empty values and false.
     */
    public synchronized void save() {
        final SharedPreferences p = SpecialProjectManager.getInstance().getPreferences();
        if (p != null) {
            p.edit().putString(KEY_NAME, mRemoteName)
                    .putString(KEY_ADDRESS, mRemoteAddress)
                    .putBoolean(KEY_AUTO, mAutoConnect)
                    .apply();
        }
    }

    public synchronized void release() {
        mLoaded = false;
        mRemoteName = "";
        mRemoteAddress = "";
        mAutoConnect = false;
    }

    public synchronized boolean isLoaded() {
        return mLoaded;
    }

    public synchronized String getRemoteName() {
        return mRemoteName;
    }

    public synchronized String getRemoteAddress() {
        return mRemoteAddress;
    }

    public synchronized boolean isAutoConnect() {
        return mAutoConnect;
    }

    /**
     * A null name or address becomes empty text; this neither saves nor marks the settings as
     * loaded.
     */
    public synchronized void setRemote(String name, String address, boolean autoConnect) {
        mRemoteName = name == null ? "" : name;
        mRemoteAddress = address == null ? "" : address;
        mAutoConnect = autoConnect;
    }
}
