/*
 * Parses one named section of a UTF-8 INI-like file into a key/value map when open() is called,
 * and the typed getters then read that map. They fall back to the caller's default when a key is
 * missing or its text doesn't parse. open must run first; before it, or after it fails, every
 * getter returns the default.
 */
package com.bratania.cubebasedefs.config;

import com.bratania.cubebasedefs.CubeFileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Reads one section of an INI-like config file: "[section]" headers and "key=value" lines ('#'
 * or ';' start a comment). open() loads the section; a missing key gives the caller's default.
 */
public class ConfigReader {
    public enum Status {
        Ok,
        FileNotFound,
        ReadError
    }

    protected final String mSection;
    protected final String mFilePath;
    protected final HashMap<String, String> mValues = new HashMap<String, String>();

    public ConfigReader(String section, String filePath) {
        mSection = section;
        mFilePath = filePath;
    }

    public String getSection() {
        return mSection;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public Status open() {
        // Cleared on each call, so reopening after the file changed keeps no stale keys.
        mValues.clear();
        if (mFilePath == null || !new File(mFilePath).isFile())
            return Status.FileNotFound;
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(new FileInputStream(mFilePath), Charset.forName("UTF-8")));
            String line;
            // With no section named, lines before any header are taken; a later header turns
            // reading off unless its name matches.
            boolean inSection = mSection == null || mSection.isEmpty();
            while ((line = r.readLine()) != null) {
                String t = line.trim();
                if (t.isEmpty() || t.startsWith("#") || t.startsWith(";"))
                    continue;
                if (t.startsWith("[") && t.endsWith("]")) {
                    // Header names are trimmed and compared ignoring case, so "[ Cad ]" matches
                    // section "cad".
                    inSection = t.substring(1, t.length() - 1).trim().equalsIgnoreCase(mSection);
                    continue;
                }
                int eq = t.indexOf('=');
                // eq > 0 skips lines without '=' or with an empty key. The value is everything
                // after the first '=', so "a=b=c" maps a to "b=c", and a repeated key keeps its
                // last value.
                if (inSection && eq > 0)
                    mValues.put(t.substring(0, eq).trim(), t.substring(eq + 1).trim());
            }
            return Status.Ok;
        } catch (IOException e) {
            return Status.ReadError;
        } finally {
            CubeFileUtils.closeQuietly(r);
        }
    }

    public String getString(String key, String def) {
        String v = mValues.get(key);
        return v != null ? v : def;
    }

    public boolean getBoolean(String key, boolean def) {
        String v = mValues.get(key);
        if (v == null)
            return def;
        // Only "true" or "yes" in any case, or exactly "1", count as true; any other stored text
        // gives false, not the default.
        return v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes");
    }

    public int getInt(String key, int def) {
        try {
            String v = mValues.get(key);
            return v != null ? Integer.parseInt(v) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Same as getDouble(key, def), default first. */
    public double getDouble(double def, String key) {
        return getDouble(key, def);
    }

    public double getDouble(String key, double def) {
        try {
            String v = mValues.get(key);
            return v != null ? Double.parseDouble(v) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
