package com.bratania.base;

import java.util.Hashtable;

/**
 * Named option values of a screen, kept while the screen lives (or, for the static set of a
 * screen class, while the process lives). Subclasses that keep the values themselves
 * (SettingsStore) keep them in values(), so both read the same ones.
 */
public class StaticOptions {
    private final Hashtable<String, Object> mValues = new Hashtable<String, Object>();

    /** The table of the option values. */
    protected final Hashtable<String, Object> values() {
        return mValues;
    }

    public synchronized void setValue(Object value, String name) {
        if (value == null)
            mValues.remove(name);
        else
            mValues.put(name, value);
    }

    /**
     * Stores the point filter under name.
     */
    public void setPointFilter(Object filter, String name) {
        setValue(filter, name);
    }

    public synchronized Object getValue(String name) {
        return mValues.get(name);
    }

    public synchronized boolean contains(String name) {
        return mValues.containsKey(name);
    }

    /**
     * def when the option is not set or is not a Boolean.
     */
    public synchronized boolean getBool(String name, boolean def) {
        Object v = mValues.get(name);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public boolean getBoolean(String name, boolean def) {
        return getBool(name, def);
    }

    public synchronized int getInt(String name, int def) {
        Object v = mValues.get(name);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public synchronized String getString(String name, String def) {
        Object v = mValues.get(name);
        return v != null ? v.toString() : def;
    }

    /**
     * The option as cls, or def when it is not set or of another type.
     */
    public synchronized <T> T getOption(String name, T def, Class<T> cls) {
        Object v = mValues.get(name);
        return cls.isInstance(v) ? cls.cast(v) : def;
    }

    public synchronized void clear() {
        mValues.clear();
    }
}
