package com.bratania.project;

import com.bratania.base.AppContext;

import java.io.File;

/**
 * The program's folder tree on the device: one root with the projects, export, import and
 * configuration folders below it. {@link #init()} creates the folders at the app's start.
 */
public final class ProjectFolders {

    public static final String PROJECTS = "Projects";
    public static final String EXPORT = "Export";
    public static final String IMPORT = "Import";
    public static final String CONFIG = "Config";

    private ProjectFolders() {
    }

    /** Creates the folder tree if it is missing; returns false when a folder cannot be made. */
    public static boolean init() {
        boolean ok = true;
        for (String sub : new String[]{PROJECTS, EXPORT, IMPORT, CONFIG}) {
            File f = new File(getRoot(), sub);
            if (!f.isDirectory() && !f.mkdirs()) ok = false;
        }
        return ok;
    }

    /** The root folder, ending in '/': the app's working folder (AppContext.getRootPath). */
    public static String getRoot() {
        return withSlash(AppContext.getRootPath(false));
    }

    /** The projects folder the user chose (SystemPathsManager), by default Projects below the root. */
    public static String getProjectsFolder() { return withSlash(paths.SystemPathsManager.getInstance().getFolderPath(paths.FolderType.Folder_Projects)); }
    public static String getDefaultProjectsFolder() { return getRoot() + PROJECTS + "/"; }
    public static String getExportFolder() { return getRoot() + EXPORT + "/"; }
    public static String getImportFolder() { return getRoot() + IMPORT + "/"; }
    public static String getConfigFolder() { return getRoot() + CONFIG + "/"; }

    /** The folder of the named project, ending in '/'. */
    public static String getProjectFolder(String projectName) {
        return getProjectsFolder() + projectName + "/";
    }

    static String withSlash(String path) {
        if (path == null || path.isEmpty()) return "/";
        return path.endsWith("/") ? path : path + "/";
    }
}
