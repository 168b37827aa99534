/*
 * Reads and writes the device's connection settings in the special-project preferences through a
 * lazily made singleton, fetching the preferences on every call rather than caching them. Getters
 * fall back to V2, Can and empty strings when the preferences are missing or hold no value, and
 * save writes all four keys in one edit.
 */
package com.bratania.stxspecialprjlib;

import android.content.SharedPreferences;

/**
 * Connection settings of the special-project device: protocol version, connection kind, and for
 * Bluetooth the remote address and its parameter. Read from the special-project preferences.
 */
public final class SpecialPrjSettings {

    private static final String KEY_VERSION = "prj.version";
    private static final String KEY_KIND = "prj.connkind";
    private static final String KEY_ADDRESS = "prj.remoteaddr";
    private static final String KEY_PARAM = "prj.remoteparam";

    private static SpecialPrjSettings sInstance;

    private SpecialPrjSettings() {
    }

    public static synchronized SpecialPrjSettings getInstance() {
        if (sInstance == null) {
            sInstance = new SpecialPrjSettings();
        }
        return sInstance;
    }

    private static SharedPreferences prefs() {
        return SpecialProjectManager.getInstance().getPreferences();
    }

    public SpecialPrjVersion getVersion() {
        final SharedPreferences p = prefs();
        // fromInt also maps any stored number that matches no version to V2.
        return SpecialPrjVersion.fromInt(p == null ? SpecialPrjVersion.V2.asInt() : p.getInt(KEY_VERSION, SpecialPrjVersion.V2.asInt()));
    }

    public SpecialPrjConnectionKind getConnectionKind() {
        final SharedPreferences p = prefs();
        // 0 is Can's stored value; unknown numbers also become Can.
        return SpecialPrjConnectionKind.fromInt(p == null ? 0 : p.getInt(KEY_KIND, 0));
    }

    public String getRemoteAddress() {
        final SharedPreferences p = prefs();
        return p == null ? "" : p.getString(KEY_ADDRESS, "");
    }

    public String getRemoteParam() {
        final SharedPreferences p = prefs();
        return p == null ? "" : p.getString(KEY_PARAM, "");
    }

    public void save(SpecialPrjVersion version, SpecialPrjConnectionKind kind, String address, String param) {
        final SharedPreferences p = prefs();
        if (p == null) {
            // No preferences: nothing is saved and the call gives no sign of it.
            return;
        }
        // A null address or parameter is stored as empty; apply commits the edit asynchronously.
        p.edit().putInt(KEY_VERSION, version.asInt())
                .putInt(KEY_KIND, kind.asInt())
                .putString(KEY_ADDRESS, address == null ? "" : address)
                .putString(KEY_PARAM, param == null ? "" : param)
                .apply();
    }
}
