/*
 * Holds one settings section as text key/value pairs: the subclass's loadDefaults fills them at
 * construction and on each load, then values read by ConfigReader replace them. Typed getters
 * parse the stored text and fall back to the caller's default, or to false, 0, NaN or "", when a
 * key is missing or won't parse. save writes only this section back, and each new instance becomes
 * the shared store that getStore hands out.
 */
package com.bratania.cubebasedefs.config;

import com.bratania.cubebasedefs.CubeFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A settings section kept in an INI-like file: defaults set by loadDefaults, values read by load
 * and written back (this section only) by save.
 */
public abstract class ConfigBase implements ConfigStore {
    /**
     * The last constructed instance, read and written under the class lock; getStore returns it.
     */
    private static ConfigBase sLast = null;

    protected final String mSection;
    protected final String mFilePath;
    /**
     * Insertion-ordered, so save writes keys in the order loadDefaults set them, followed by keys
     * found only in the file.
     */
    private final LinkedHashMap<String, String> mValues = new LinkedHashMap<String, String>();

    protected ConfigBase(String section, String filePath) {
        mSection = section;
        mFilePath = filePath;
        // Defaults are in place before any load, so getters answer them even if the file is never
        // read.
        loadDefaults();
        synchronized (ConfigBase.class) {
            sLast = this;
        }
    }

    /**
     * The settings made last (the app has one settings section of this kind, e.g. the CAD one);
     * before any, an empty store that answers the defaults.
     */
    public static synchronized ConfigStore getStore() {
        if (sLast != null)
            return sLast;
        // No instance yet: a throwaway store that answers every query with the caller's default.
        return new ConfigStore() {
            @Override
            public boolean getBoolean(String key, boolean def) {
                return def;
            }

            @Override
            public int getInt(String key, int def) {
                return def;
            }

            @Override
            public double getDouble(double def, String key) {
                return def;
            }

            @Override
            public String getString(String key, String def) {
                return def;
            }
        };
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean def) {
        String v = mValues.get(key);
        // Boolean.parseBoolean is true only for "true" in any case, so "1" or "yes" read as false
        // here.
        return v != null ? Boolean.parseBoolean(v) : def;
    }

    @Override
    public synchronized int getInt(String key, int def) {
        try {
            String v = mValues.get(key);
            return v != null ? Integer.parseInt(v) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public synchronized double getDouble(double def, String key) {
        try {
            String v = mValues.get(key);
            return v != null ? Double.parseDouble(v) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public synchronized String getString(String key, String def) {
        String v = mValues.get(key);
        return v != null ? v : def;
    }

    /**
     * Sets the default of every key.
     */
    public abstract void loadDefaults();

    protected void setDefaultBoolean(String key, boolean value) {
        mValues.put(key, Boolean.toString(value));
    }

    protected void setDefaultInt(int value, String key) {
        mValues.put(key, Integer.toString(value));
    }

    protected void setDefaultDouble(double value, String key) {
        mValues.put(key, Double.toString(value));
    }

    /**
     * Defaults first, then the stored values of the section; false when the file can't be read.
     */
    public synchronized boolean load() {
        // Clearing first drops values set since the last load; defaults then fill every key before
        // the file's values override them.
        mValues.clear();
        loadDefaults();
        ConfigReader r = new ConfigReader(mSection, mFilePath);
        // On a missing or unreadable file the defaults stay in place and the call reports false.
        if (r.open() != ConfigReader.Status.Ok)
            return false;
        mValues.putAll(r.mValues);
        return true;
    }

    /**
     * Writes the section (other sections of the file are not kept).
     */
    public synchronized boolean save() {
        if (mFilePath == null)
            return false;
        File f = new File(mFilePath);
        if (f.getParentFile() != null)
            f.getParentFile().mkdirs();
        Writer w = null;
        try {
            // Opening the stream truncates the file, so any other sections it held are lost; UTF-8
            // matches what ConfigReader reads.
            w = new OutputStreamWriter(new FileOutputStream(f), Charset.forName("UTF-8"));
            w.write("[" + mSection + "]\n");
            for (Map.Entry<String, String> e : mValues.entrySet())
                w.write(e.getKey() + "=" + e.getValue() + "\n");
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            CubeFileUtils.closeQuietly(w);
        }
    }

    public synchronized boolean getBoolean(String key) {
        // A missing key gives false, since parseBoolean(null) is false.
        return Boolean.parseBoolean(mValues.get(key));
    }

    public synchronized int getInt(String key) {
        try {
            // A missing key makes parseInt throw NumberFormatException, so missing and unparsable
            // text both give 0.
            return Integer.parseInt(mValues.get(key));
        } catch (Exception e) {
            return 0;
        }
    }

    public synchronized double getDouble(String key) {
        try {
            // parseDouble(null) throws NullPointerException; catching Exception turns that and bad
            // text into NaN.
            return Double.parseDouble(mValues.get(key));
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    public synchronized String getString(String key) {
        String v = mValues.get(key);
        return v != null ? v : "";
    }

    public synchronized void setBoolean(String key, boolean value) {
        mValues.put(key, Boolean.toString(value));
    }

    public synchronized void setInt(String key, int value) {
        mValues.put(key, Integer.toString(value));
    }

    public synchronized void setDouble(String key, double value) {
        mValues.put(key, Double.toString(value));
    }

    public synchronized void setString(String key, String value) {
        // Null is stored as "", so a later getString(key, def) returns "" rather than def.
        mValues.put(key, value != null ? value : "");
    }
}
