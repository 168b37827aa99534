package com.bratania.project;

import com.bratania.project.cubesp.CubeSpSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The properties of one project: name, description, operator and the coordinate system
 * parameters, each kept as the text that CoordinateSystemManager parses and writes. They are
 * stored in the file {@link #INFO_FILE} of the project folder.
 */
public class ProjectInfo {

    public static final String INFO_FILE = "project.info";

    protected final Properties props = new Properties();
    protected String name = "";
    protected String folder = "";
    private CubeSpSettings settings;

    public String getName() { return name; }
    public String getProjectName() { return name; }
    public String getDescription() { return get("Description", ""); }
    public void setDescription(String s) { set("Description", s); }
    public String getOperator() { return get("Operator", ""); }
    public String getOperatorName() { return getOperator(); }
    public void setOperator(String s) { set("Operator", s); }

    /** The project's code (a short identifier the user gives it); "" when none. */
    public String getCode() { return get("Code", ""); }
    public void setCode(String code) { set("Code", code); }

    /** Description, or the operator when there is no description. */
    public String getDisplayInfo() {
        String d = getDescription();
        return d.isEmpty() ? getOperator() : d;
    }

    /** The project folder, ending in '/'; empty while no project is set. */
    public String getProjectPath() { return folder; }
    public String getProjectFolder() { return folder; }
    public String getProjectDir() { return folder; }
    public String getProjectDirectory() { return folder; }
    /** The folder of the project's data files (photos, sketches, scans). */
    public String getDataDir() { return folder.isEmpty() ? "" : folder + "Data/"; }
    /** The program's data folder (app-wide files such as the user points library), ending in a separator. */
    public String getDataFolder() { return appsettings.AppSettings.getInstance().getFolder(appsettings.StorageFolderKeys.Folder_AppData); }

    /** True for a project created with GIS attributes (feature sets). */
    public boolean isGisProject() { return Boolean.parseBoolean(get("GisProject", "false")); }
    public boolean isEnabled() { return isGisProject(); }
    public void setGisProject(boolean gis) { set("GisProject", String.valueOf(gis)); }

    public boolean usesNamedSketches() { return Boolean.parseBoolean(get("NamedSketches", "false")); }
    public double getScaleFactor() {
        try {
            return Double.parseDouble(get("ScaleFactor", "1.0"));
        } catch (NumberFormatException e) {
            return 1.0;
        }
    }

    public String getEllipsoidStr() { return get("Ellipsoid", ""); }
    public void setEllipsoidStr(String s) { set("Ellipsoid", s); }
    public String getDestEllipsoidStr() { return get("DestEllipsoid", ""); }
    public void setDestEllipsoidStr(String s) { set("DestEllipsoid", s); }
    public String getProjectionStr() { return get("Projection", ""); }
    public void setProjectStr(String s) { set("Projection", s); }
    public String getSevenStr() { return get("Seven", ""); }
    public void setSevenStr(String s) { set("Seven", s); }
    public String getFourStr() { return get("Four", ""); }
    public void setFourStr(String s) { set("Four", s); }
    public String getHeightStr() { return get("Height", ""); }
    public void setHeightStr(String s) { set("Height", s); }
    public String getVerticalStr() { return get("Vertical", ""); }
    public void setVerticalStr(String s) { set("Vertical", s); }
    public String getGeoidStr() { return get("Geoid", ""); }
    public void setGeoidStr(String s) { set("Geoid", s); }
    public String getCorrectStr() { return get("Correct", ""); }
    public void setCorrectStr(String s) { set("Correct", s); }

    /** The project's machine (CubeSP) key/value settings. */
    public com.bratania.survey.cubesp.CubeSpSettings getSettings() {
        return com.bratania.project.cubesp.CubeSpProject.getInstance();
    }

    /** The project's CubeSP alignment settings, loaded from the project folder on first use. */
    public synchronized CubeSpSettings getSettings(boolean reload) {
        if (settings == null || reload) {
            settings = new com.bratania.project.cubesp.CubeSpAlignmentProject();
            if (!folder.isEmpty()) settings.load(folder);
        }
        return settings;
    }

    protected String get(String key, String def) {
        return props.getProperty(key, def);
    }

    protected void set(String key, String value) {
        props.setProperty(key, value == null ? "" : value);
    }

    /** Reads the info file of the project folder; a missing file leaves every value empty. */
    protected void load(String projectName, String projectFolder) {
        name = projectName == null ? "" : projectName;
        folder = projectFolder == null ? "" : ProjectFolders.withSlash(projectFolder);
        props.clear();
        settings = null;
        File f = new File(folder, INFO_FILE);
        if (!f.isFile()) return;
        try (InputStream in = new FileInputStream(f)) {
            props.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes the info file; false when there is no project or the file cannot be written. */
    public boolean save() {
        if (folder.isEmpty()) return false;
        File dir = new File(folder);
        if (!dir.isDirectory() && !dir.mkdirs()) return false;
        try (OutputStream out = new FileOutputStream(new File(dir, INFO_FILE))) {
            props.store(out, name);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
