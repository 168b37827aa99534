package com.bratania.survey.cubesp;

import java.util.Locale;

/**
 * Key/value settings of a CubeSP project. Implementers give the stored text of a key; the typed
 * readers parse it ("yes", "true" and "1" are true; unparsable numbers give the default).
 */
public interface CubeSpSettings {

    /**
     * Stored text of key, or def when the key is not set.
     */
    String getString(String key, String def);

    /**
     * Stored text of key, or "" when the key is not set.
     */
    default String getString(String key) {
        final String v = getString(key, "");
        return v == null ? "" : v;
    }

    default boolean getBoolean(String key) {
        final String v = getString(key, "");
        if (v == null) {
            return false;
        }
        final String s = v.trim().toLowerCase(Locale.ENGLISH);
        return s.equals("yes") || s.equals("true") || s.equals("1");
    }

    default int getInt(String key, int def) {
        final String v = getString(key, null);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    default double getDouble(String key, double def) {
        final String v = getString(key, null);
        if (v == null) {
            return def;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /**
     * NaN when the key is not set or not a number.
     */
    default double getDouble(String key) {
        return getDouble(key, Double.NaN);
    }

    /**
     * The other name of getBoolean.
     */
    default boolean getBool(String key) {
        return getBoolean(key);
    }

    /**
     * True when key is set to value (case and surrounding blanks ignored).
     */
    default boolean hasValue(String key, String value) {
        final String v = getString(key, null);
        return v != null && value != null && v.trim().equalsIgnoreCase(value.trim());
    }
}
