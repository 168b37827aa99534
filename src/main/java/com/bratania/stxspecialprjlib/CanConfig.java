/*
 * Stores the CAN adapter's Bluetooth MAC address in the special-project preferences through a
 * lazily made singleton; nothing is cached, so each get reads the preferences anew.
 */
package com.bratania.stxspecialprjlib;

import android.content.SharedPreferences;

/**
 * CAN bridge configuration: the Bluetooth MAC address of the CAN adapter ("" = not configured).
 */
public final class CanConfig {

    private static final String KEY_MAC = "can.macaddress";

    private static CanConfig sInstance;

    private CanConfig() {
    }

    public static synchronized CanConfig getInstance() {
        if (sInstance == null) {
            sInstance = new CanConfig();
        }
        return sInstance;
    }

    public String getMacAddress() {
        final SharedPreferences p = SpecialProjectManager.getInstance().getPreferences();
        return p == null ? "" : p.getString(KEY_MAC, "");
    }

    public void setMacAddress(String mac) {
        final SharedPreferences p = SpecialProjectManager.getInstance().getPreferences();
        if (p != null) {
            // Null becomes "" and surrounding spaces are trimmed; when there are no preferences
            // the set does nothing.
            p.edit().putString(KEY_MAC, mac == null ? "" : mac.trim()).apply();
        }
    }
}
