/*
 * Keeps text settings in a Properties map that is read from and written back to one file. load
 * remembers the file it was given, and save writes to that same file, so save returns false until
 * load has had a non-null file. The typed getters parse the stored text and fall back to a default
 * when the key is missing or cannot be parsed; the setters store plain text. Every access is
 * synchronized on the instance.
 */
package com.bratania.project.cubesp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * Text settings in a properties file. Booleans are stored as "yes"/"no" and read from
 * yes/no, true/false or 1/0.
 */
public class KeyValueFile {

    protected final Properties props = new Properties();
    private File file;

    /** Reads the file; a missing file leaves no values. */
    public synchronized void load(File f) {
        file = f;
        // Clearing first means a reload never keeps keys from an earlier file, and a missing or
        // unreadable file leaves the map empty.
        props.clear();
        // The file is remembered before this check, so save can create a file that did not exist
        // yet.
        if (f == null || !f.isFile()) return;
        try (InputStream in = new FileInputStream(f)) {
            props.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes the values to the file they were loaded from; false when that fails. */
    public synchronized boolean save() {
        if (file == null) return false;
        File dir = file.getParentFile();
        // Creates missing parent folders; save fails when they cannot be made.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) return false;
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized String getString(String key) { return props.getProperty(key, ""); }
    public synchronized String getString(String key, String def) { return props.getProperty(key, def); }
    public synchronized void setString(String key, String value) { props.setProperty(key, value == null ? "" : value); }

    public synchronized boolean getBoolean(String key) { return getBoolean(key, false); }

    public synchronized boolean getBoolean(String key, boolean def) {
        String v = props.getProperty(key);
        if (v == null) return def;
        v = v.trim().toLowerCase(Locale.ROOT);
        // Any other text, such as "no" or "2", reads as false; def is used only when the key is
        // absent.
        return v.equals("yes") || v.equals("true") || v.equals("1");
    }

    public synchronized boolean getBooleanOption(String key) { return getBoolean(key, false); }

    public synchronized int getInt(String key, int def) {
        try {
            // A missing key gives "", which fails to parse and so returns def; " 42 " gives 42.
            return Integer.parseInt(props.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public synchronized double getDouble(String key) { return getDouble(key, 0.0); }

    public synchronized double getDouble(String key, double def) {
        try {
            return Double.parseDouble(props.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * setInt and setDouble take the value before the key, unlike setString and setBoolean.
     */
    public synchronized void setInt(int value, String key) { props.setProperty(key, String.valueOf(value)); }
    public synchronized void setDouble(double value, String key) { props.setProperty(key, String.valueOf(value)); }
    public synchronized void setBoolean(String key, boolean value) { props.setProperty(key, value ? "yes" : "no"); }
}
