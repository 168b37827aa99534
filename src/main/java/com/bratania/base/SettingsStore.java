/*
 * Reads and writes typed values in the Hashtable obtained from values(), returning the caller's
 * default when a key is missing or holds another type.
 */
package com.bratania.base;

import java.util.Hashtable;

public class SettingsStore extends StaticOptions {
    private final Hashtable<String, Object> mValues = values();

    public final synchronized boolean toggle() {
        // If the flag is absent or not a Boolean it is left untouched and false is returned.
        Object obj = mValues.get("{E7312C41-44BF-40ef-856B-2DE1B07E668B}");

        if ((obj == null) || (!(obj instanceof Boolean)))
            return false;

        Boolean value = !(Boolean)obj;
        mValues.put("{E7312C41-44BF-40ef-856B-2DE1B07E668B}", value);

        return value;
    }

    public final synchronized boolean getBoolean(String key, boolean default_value) {
        Object obj = mValues.get(key);

        if ((obj == null) || (!(obj instanceof Boolean)))
            return default_value;

        return (Boolean)obj;
    }

    public final <T extends Enum<T>> T getEnum(String key, T default_value, Class<T> enumClass) {
        Object obj = mValues.get(key);

        if ((obj == null) || (!enumClass.isInstance(obj)))
            return default_value;

        T result = enumClass.cast(obj);

        return (result != null ? result : default_value);
    }

    public final synchronized void setValue(Object value, String key) {
        // Hashtable rejects null keys and values, so a null value removes the old entry and then
        // throws NullPointerException.
        mValues.remove(key);
        mValues.put(key, value);
    }
}
