package com.bratania.setting;

import java.util.HashMap;

/**
 * Program-wide settings stored as text under a key (read through SettingStore). The
 * NMEA output rates (frq_*) are stored multiplied by 1000, as the receiver command sets read them
 * (1000: once a second); they default to 1000 for GGA, GSA, GSV, RMC and GST and to 0 (off) for
 * the others.
 */
public final class SettingManager {
    private static SettingManager sInstance = null;

    private static final HashMap<String, String> DEFAULTS = new HashMap<>();
    static {
        DEFAULTS.put("frq_gga", "1000");
        DEFAULTS.put("frq_gsa", "1000");
        DEFAULTS.put("frq_gsv", "1000");
        DEFAULTS.put("frq_rmc", "1000");
        DEFAULTS.put("frq_gst", "1000");
    }

    public static synchronized SettingManager getInstance() {
        if (sInstance == null)
            sInstance = new SettingManager();
        return sInstance;
    }

    /** The stored text, else the default, else "". */
    public String getString(String key) {
        String def = DEFAULTS.get(key);
        return SettingStore.getInstance().getString(key, def != null ? def : "");
    }

    /** The value as a number; 0 when missing or not a number. */
    public float getFloat(String key) {
        try {
            return Float.parseFloat(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0.0F;
        }
    }

    /** The value as a whole number (a fraction is dropped); 0 when missing or not a number. */
    public int getInt(String key) {
        return (int) getFloat(key);
    }
}
