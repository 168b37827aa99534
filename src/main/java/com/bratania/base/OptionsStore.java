package com.bratania.base;

/**
 * The static options of the CAD screen (see SettingsStore), read with a type.
 */
public class OptionsStore extends SettingsStore {
    /**
     * The enum value stored under key, or def.
     */
    public <T extends Enum<T>> T getValue(String key, T def, Class<T> cls) {
        return getEnum(key, def, cls);
    }
}
