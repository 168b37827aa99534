/*
 * Keeps the user's unit choices and mileage format in a Properties map. The map is loaded once
 * from the units file in the configuration folder and written back in full on every change.
 * getInstance builds the single instance lazily under a class lock, and the constructor reads the
 * file if it is there. Each typed getter parses a stored integer and maps it through its enum's
 * fromInt, falling back to a default. Each setter stores the integer and saves at once.
 */
package com.bratania.cubeaprjmgr.config;

import com.bratania.cubeaprjmgr.common.AngleUnit;
import com.bratania.cubeaprjmgr.common.LengthUnit;
import com.bratania.cubeaprjmgr.common.PressureUnit;
import com.bratania.cubeaprjmgr.common.TSAngleUnit;
import com.bratania.cubeaprjmgr.common.TemperatureUnit;
import com.bratania.project.ProjectFolders;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The units the user works in, kept in {@link #FILE} of the configuration folder.
 */
public final class AppConfig {

    public static final String FILE = "units.properties";

    private static AppConfig sInstance;

    private final Properties props = new Properties();

    private AppConfig() {
        File f = new File(ProjectFolders.getConfigFolder(), FILE);
        // A missing file leaves props empty, so every getter returns its default; a read error is
        // printed and the instance is still created.
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                props.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized AppConfig getInstance() {
        if (sInstance == null) sInstance = new AppConfig();
        return sInstance;
    }

    private int getInt(String key, int def) {
        try {
            // The default is passed to getProperty as text, so a missing key parses back to def; a
            // stored value that is not an integer, such as "abc" or blank, also yields def.
            return Integer.parseInt(props.getProperty(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void setInt(String key, int value) {
        props.setProperty(key, String.valueOf(value));
        // Every setter rewrites the whole file; the result of save is dropped, so after a failed
        // write the value lives only in memory until a later save succeeds.
        save();
    }

    public LengthUnit getLengthUnit() { return LengthUnit.fromInt(getInt("LengthUnit", LengthUnit.Meter.asInt())); }
    public LengthUnit getLengthUnitSetting() { return getLengthUnit(); }
    public void setLengthUnit(LengthUnit u) { setInt("LengthUnit", u.asInt()); }
    public TSAngleUnit getTSAngleUnit() { return TSAngleUnit.fromInt(getInt("TSAngleUnit", TSAngleUnit.DMS.asInt())); }
    public void setTSAngleUnit(TSAngleUnit u) { setInt("TSAngleUnit", u.asInt()); }
    public AngleUnit getGenericAngleUnit() { return AngleUnit.fromInt(getInt("AngleUnit", AngleUnit.DMS.asInt())); }
    public void setGenericAngleUnit(AngleUnit u) { setInt("AngleUnit", u.asInt()); }
    /**
     * The temperature, pressure and mileage defaults are the stored integer 0, mapped by each
     * enum's own fromInt.
     */
    public TemperatureUnit getTemperatureUnit() { return TemperatureUnit.fromInt(getInt("TemperatureUnit", 0)); }
    public void setTemperatureUnit(TemperatureUnit u) { setInt("TemperatureUnit", u.asInt()); }
    public PressureUnit getPressureUnit() { return PressureUnit.fromInt(getInt("PressureUnit", 0)); }
    public void setPressureUnit(PressureUnit u) { setInt("PressureUnit", u.asInt()); }

    public com.bratania.base.MileageType getMileageType() {
        return com.bratania.base.MileageType.fromInt(getInt("MileageType", 0));
    }

    public void setMileageType(com.bratania.base.MileageType t) { setInt("MileageType", t.asInt()); }

    /** Writes the file; false when it cannot be written. */
    public boolean save() {
        File dir = new File(ProjectFolders.getConfigFolder());
        // Saving fails only here or on a write error; a folder that is missing and cannot be
        // created returns false before any file is opened.
        if (!dir.isDirectory() && !dir.mkdirs()) return false;
        try (OutputStream out = new FileOutputStream(new File(dir, FILE))) {
            props.store(out, "units");
            return true;
        } catch (IOException e) {
            // Unlike a failed load in the constructor, a failed write is not printed; callers see
            // only false.
            return false;
        }
    }
}
