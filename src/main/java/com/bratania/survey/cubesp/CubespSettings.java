package com.bratania.survey.cubesp;

/**
 * Global CubeSP settings as text values ("" when not set).
 */
public interface CubespSettings {

    String getString(String key);

    /**
     * True when key holds value (case ignored).
     */
    default boolean hasSettingValue(String key, String value) {
        final String v = getString(key);
        return v != null && value != null && v.trim().equalsIgnoreCase(value);
    }
}
