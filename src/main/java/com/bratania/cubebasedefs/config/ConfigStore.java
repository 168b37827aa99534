package com.bratania.cubebasedefs.config;

/**
 * Read access to stored settings: a missing or unreadable value gives the default.
 */
public interface ConfigStore {
    boolean getBoolean(String key, boolean def);

    int getInt(String key, int def);

    double getDouble(double def, String key);

    String getString(String key, String def);
}
