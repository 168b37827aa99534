package com.bratania.project;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratania.cube.config.ExportPathKey;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.data.CoordConversionType;
import com.bratania.project.data.CoordinateConversionType;
import com.bratania.project.data.DbFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Opens, lists and describes the projects. A project is the folder
 * &lt;projects&gt;/&lt;name&gt;/ with its main database &lt;name&gt;.GSW (further data files
 * *.GSW may sit beside it) and the info file of {@link ProjectInfo}. The name of the open
 * project is kept in {@link #LAST_PROJECT_FILE} so that the next start opens it again.
 */
public final class ProjectManager extends ActiveProject {

    public static final String DB_EXT = ".GSW";
    public static final String LAST_PROJECT_FILE = "lastproject.txt";

    public enum SortOrder { NameAsc, NameDesc, DateAsc, DateDesc }

    public enum SortDirection { NameAsc, NameDesc, DateAsc, DateDesc }

    public enum CloneResult { Succeeded, DstPrjNameAlreadyUsed, SrcPrjNotFound, IOError }

    /** One entry of the project list: folder name, last change and number of points. */
    public static class ProjectInfo {
        public String prjName = "";
        public long modifyTime;
        public int ptCount;
    }

    public static class ProjectEntry extends ProjectInfo {
    }

    private static ProjectManager sInstance;

    private boolean open;
    private String currentDbFile = "";
    /** The design file chosen for the project ("" for none). */
    private String selectedFilePath = "";
    /** The project created last by createProject with a conversion type, and that type. */
    private String createdProject = "";
    private com.bratania.project.data.CoordSystemType createdType = com.bratania.project.data.CoordSystemType.LocalCoordinateConversion;
    private SqlDatabase database;

    private ProjectManager() {
    }

    public static synchronized ProjectManager getInstance() {
        if (sInstance == null) sInstance = new ProjectManager();
        return sInstance;
    }

    /** How the open project converts GNSS positions: with its own local system or RTCM's. */
    public com.bratania.project.data.CoordSystemType getProjectType() {
        return CoordinateSystemManager.getInstance().getCoordSystemType();
    }

    /** The same as getProjectType, under the coordinate-system screens' name of the type. */
    public com.bratania.project.data.CoordConversionMode getConversionMode() {
        return com.bratania.project.data.CoordConversionMode.fromValue(getProjectType().asInt());
    }

    public static com.bratania.project.ProjectInfo getCurrent() { return getInstance(); }
    public static com.bratania.project.ProjectInfo getCurrentProject() { return getInstance(); }
    public static ActiveProject getActive() { return getInstance(); }
    public static ActiveProject getActiveProject() { return getInstance(); }

    /**
     * Copies a project with all its files. path is the source project folder, or (when it holds
     * no project) the folder the copy goes into, the source then being the open project. target
     * is the full path of the copy, or its name below that folder. The main database of the copy
     * takes the copy's name. progress is not used.
     */
    public CloneResult cloneProject(Context context, String path, String target, Object progress) {
        if (path == null || target == null || target.trim().isEmpty()) return CloneResult.IOError;
        File p = new File(path);
        File srcDir;
        File dstDir;
        if (new File(p, p.getName() + DB_EXT).isFile()) {
            srcDir = p;
            dstDir = target.indexOf('/') >= 0 ? new File(target) : new File(p.getParentFile(), target.trim());
        } else {
            if (!open) return CloneResult.SrcPrjNotFound;
            srcDir = new File(folder);
            dstDir = target.indexOf('/') >= 0 ? new File(target) : new File(p, target.trim());
        }
        File srcDb = new File(srcDir, srcDir.getName() + DB_EXT);
        if (!srcDb.isFile()) return CloneResult.SrcPrjNotFound;
        if (dstDir.exists()) return CloneResult.DstPrjNameAlreadyUsed;
        try {
            copyTree(srcDir, dstDir);
            File copiedDb = new File(dstDir, srcDb.getName());
            File dstDb = new File(dstDir, dstDir.getName() + DB_EXT);
            if (!copiedDb.equals(dstDb) && !copiedDb.renameTo(dstDb)) return CloneResult.IOError;
            return CloneResult.Succeeded;
        } catch (IOException e) {
            e.printStackTrace();
            return CloneResult.IOError;
        }
    }

    private static void copyTree(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            if (!dst.isDirectory() && !dst.mkdirs()) throw new IOException("cannot create " + dst);
            File[] children = src.listFiles();
            if (children != null) {
                for (File c : children) copyTree(c, new File(dst, c.getName()));
            }
        } else {
            Files.copy(src.toPath(), dst.toPath());
        }
    }

    /** The open project's folder, ending in '/' ("" while none is open): {@link #getProjectFolder()} of the instance. */
    public static String getCurrentProjectFolder() { return getInstance().getProjectFolder(); }

    private GISSettings gisSettings;

    /** The GIS settings of the open project, read from its folder on first use. */
    public GISSettings getGISSettings() {
        if (gisSettings == null || !gisSettingsFolder.equals(folder)) {
            gisSettings = new GISSettings(folder);
            gisSettingsFolder = folder;
        }
        return gisSettings;
    }

    private String gisSettingsFolder = "";

    static String currentProjectName() {
        ProjectManager pm = getInstance();
        if (pm.open) return pm.name;
        return readLastProject()[0];
    }

    /** Name and folder of the project open last ({"", ""} when none). */
    private static String[] readLastProject() {
        File f = new File(ProjectFolders.getRoot(), LAST_PROJECT_FILE);
        if (!f.isFile()) return new String[]{"", ""};
        try {
            String[] lines = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).split("\n");
            return new String[]{lines[0].trim(), lines.length > 1 ? lines[1].trim() : ""};
        } catch (IOException e) {
            return new String[]{"", ""};
        }
    }

    public static boolean projectExists(String projectName) {
        return projectName != null && !projectName.isEmpty()
                && new File(ProjectFolders.getProjectFolder(projectName)).isDirectory();
    }

    /** Deletes a project folder with all its files; the open project is not deleted. */
    public static boolean deleteProject(String projectsFolder, String projectName) {
        ProjectManager pm = getInstance();
        if (pm.open && pm.name.equalsIgnoreCase(projectName)) return false;
        return deleteTree(new File(projectsFolder, projectName));
    }

    private static boolean deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) deleteTree(c);
        }
        return f.delete() || !f.exists();
    }

    @Override
    public boolean isProjectOpen() { return open; }
    public boolean isProjectLoaded() { return open; }
    public boolean hasOpenProject() { return open; }

    /**
     * Opens the project (a name below the projects folder, or the full path of a project folder):
     * its main database, its info file and its stored coordinate system. The progress range (from, to)
     * belongs to the caller's progress dialog.
     */
    public SqlDatabase.LoadStatus openProject(Context context, String projectName, Object progress, int from, int to) {
        if (projectName == null || projectName.isEmpty()) return SqlDatabase.LoadStatus.FileNotFound;
        String folder = ProjectFolders.getProjectFolder(projectName);
        String[] last = readLastProject();
        if (projectName.equals(last[0]) && !last[1].isEmpty() && new File(last[1]).isDirectory()) {
            // the project open last may live outside the projects folder
            folder = ProjectFolders.withSlash(last[1]);
        }
        if (projectName.indexOf('/') >= 0) {
            // a full path: the project is the last folder of it
            File dir = new File(projectName);
            projectName = dir.getName();
            folder = ProjectFolders.withSlash(dir.getAbsolutePath());
        }
        File db = new File(folder, projectName + DB_EXT);
        if (!db.isFile()) return SqlDatabase.LoadStatus.FileNotFound;
        closeProject();
        SqlDatabase sql = SqlDatabase.open(context, db.getAbsolutePath());
        if (sql == null) return SqlDatabase.LoadStatus.FileNotFound;
        database = sql;
        com.bratania.project.data.sql.PointTable.createOrUpgradeTable(sql);
        sql.execSQL(com.bratania.project.data.sql.ScanAreaDao.SQL_CREATE); // the robotic scan's areas
        load(projectName, folder);
        currentDbFile = db.getName();
        open = true;
        DbFileManager.getInstance().setDatabase(sql, db.getAbsolutePath());
        // the project's drawing (layers, entities, images), for the data layers that work on it
        com.bratania.cubeminicad.CADProjectData cad = new com.bratania.cubeminicad.CADProjectData(sql);
        cad.load();
        DbFileManager.getInstance().setCadDocument(cad);
        com.bratania.project.data.DataManager.getInstance().setCad(cad);
        // the project's coordinate system, kept in its folder as <name>.sp
        CoordinateSystemManager.getInstance().getCoordSystemEx().setFilePath(folder + projectName + ".sp");
        CoordinateSystemManager.getInstance().loadStored(context);
        writeLastProject(projectName, folder);
        return SqlDatabase.LoadStatus.None;
    }

    public void closeProject() {
        if (database != null) database.close();
        database = null;
        open = false;
        currentDbFile = "";
        DbFileManager.getInstance().setDatabase(null, "");
        DbFileManager.getInstance().setCadDocument(null);
        com.bratania.project.data.DataManager.getInstance().setCad(null);
        // the elevation-control items are the project's: the next one loads its own
        com.bratania.survey.triangle.TriangleManager.getInstance().clear();
    }

    /** The open project's main database, or null. */
    public SqlDatabase getDatabase() { return database; }

    private void writeLastProject(String projectName, String projectFolder) {
        File f = new File(ProjectFolders.getRoot(), LAST_PROJECT_FILE);
        File dir = f.getParentFile();
        if (dir != null && !dir.isDirectory()) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write((projectName + "\n" + projectFolder).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The folder that file dialogs start in: the open project's folder, else the projects folder. */
    public String getDefaultPath() {
        return open ? folder : ProjectFolders.getProjectsFolder();
    }

    public String getDefaultFolderPath() { return getDefaultPath(); }
    /** The folder of the open project's data files, where exports go by default; the export folder while none is open. */
    public String getDefaultExportFolder() { return open ? folder : ProjectFolders.getExportFolder(); }
    public String getExportFolder() { return ProjectFolders.getExportFolder(); }
    public String getImportFolder() { return ProjectFolders.getImportFolder(); }
    public String getRootDir() { return ProjectFolders.getRoot(); }

    /** Import keys lead to the import folder, every other key to the default export folder. */
    public String getExportPath(ExportPathKey key) {
        if (key != null && key.name().toLowerCase(Locale.ROOT).contains("import")) return getImportFolder();
        return getDefaultExportFolder();
    }

    /** The data files (*.GSW) of the open project, main file first. */
    public ArrayList<String> getDbFileNames() {
        ArrayList<String> list = new ArrayList<>();
        if (!open) return list;
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().toUpperCase(Locale.ROOT).endsWith(DB_EXT)) list.add(f.getName());
            }
        }
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
        String main = name + DB_EXT;
        if (list.remove(main)) list.add(0, main);
        return list;
    }

    public ArrayList<String> getDataFileNames() { return getDbFileNames(); }

    public String getCurrentDbFileName() { return currentDbFile; }

    /** Creates an empty data file (name with or without .GSW) in the open project. */
    public boolean createDataFile(String fileName, Object unused) {
        if (!open || fileName == null || fileName.trim().isEmpty()) return false;
        String n = fileName.trim();
        if (!n.toUpperCase(Locale.ROOT).endsWith(DB_EXT)) n += DB_EXT;
        return createDatabase(new File(folder, n));
    }

    /** Creates the database file with an empty Point table. */
    private static boolean createDatabase(File f) {
        SqlDatabase db = SqlDatabase.open(null, f.getAbsolutePath());
        if (db == null) return false;
        try {
            com.bratania.project.data.sql.PointTable.createOrUpgradeTable(db);
            return db.tableExists(com.bratania.project.data.sql.PointTable.TableName_Point);
        } finally {
            db.close();
        }
    }

    /**
     * Creates a new project below the projects folder: its folder, its main database with an
     * empty Point table, and its info file. False when the name is empty or already used.
     */
    public static boolean createProject(String projectName, String description, String operator) {
        if (projectName == null || projectName.trim().isEmpty() || projectExists(projectName)) return false;
        File dir = new File(ProjectFolders.getProjectFolder(projectName));
        if (!dir.mkdirs()) return false;
        if (!createDatabase(new File(dir, projectName + DB_EXT))) return false;
        com.bratania.project.ProjectInfo info = new com.bratania.project.ProjectInfo();
        info.load(projectName, dir.getAbsolutePath());
        info.setDescription(description);
        info.setOperator(operator);
        return info.save();
    }

    /**
     * Creates a new project (see createProject(name, description, operator)) whose grid
     * coordinates come through type; loadProject opens it. template and version (where the
     * project comes from) are not kept.
     */
    public boolean createProject(String projectName, com.bratania.project.data.CoordSystemType type, String description,
            String operator, String template, String version) {
        if (!createProject(projectName, description, operator)) return false;
        createdProject = projectName;
        createdType = type;
        return true;
    }

    /** Opens the project created last with a conversion type, with that type; false when it cannot. */
    public boolean loadProject() {
        if (createdProject.isEmpty()
                || openProject(com.bratania.base.AppContext.getAppContext(), createdProject, null, 0, 100) != SqlDatabase.LoadStatus.None)
            return false;
        CoordinateSystemManager.getInstance().setCoordSystemType(createdType);
        return true;
    }

    public String getSelectedFilePath() { return selectedFilePath; }

    public void setSelectedFilePath(String path) { selectedFilePath = path == null ? "" : path; }

    public void clearSelectedFilePath() { selectedFilePath = ""; }

    /** Writes the open project's info before the project is copied. */
    public boolean prepareSave() { return save(); }

    /** The design files (DXF) of the open project; empty for a free layout or no project. */
    public File[] getProjectFileList() {
        if (!open) return new File[0];
        File[] files = new File(folder).listFiles((dir, n) -> n.toLowerCase(Locale.ROOT).endsWith(".dxf"));
        return files == null ? new File[0] : files;
    }

    /** The names of getProjectFileList. */
    public ArrayList<String> getProjectFiles() {
        ArrayList<String> names = new ArrayList<>();
        for (File f : getProjectFileList()) names.add(f.getName());
        return names;
    }

    public CoordinateConversionType getCoordinateConversion() {
        try {
            return CoordinateConversionType.valueOf(get("CoordConversion", CoordinateConversionType.LocalCoordinateConversion.name()));
        } catch (IllegalArgumentException e) {
            return CoordinateConversionType.LocalCoordinateConversion;
        }
    }

    public CoordConversionType getCoordConversionType() {
        try {
            return CoordConversionType.valueOf(getCoordinateConversion().name());
        } catch (IllegalArgumentException e) {
            return CoordConversionType.LocalCoordinateConversion;
        }
    }

    public void setCoordinateConversion(CoordinateConversionType type) {
        set("CoordConversion", type.name());
    }

    /** Opens the coordinate system editor of the open project. */
    public void editCoordinateSystem(Context context, boolean readOnly, boolean newTask) {
        Intent intent = new Intent(context, com.bratania.setting.coordsystem.EditCoordinateSystemActivity.class);
        intent.putExtra("ReadOnly", readOnly);
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** True when the open project has a coordinate password that must be typed first. */
    public boolean requiresPassword() { return hasCoordinatePassword(); }

    public boolean hasCoordinatePassword() { return !get("PasswordHash", "").isEmpty(); }
    public boolean isPasswordProtected() { return hasCoordinatePassword(); }

    /** True when the project has no coordinate password or the password matches it. */
    public boolean verifyPassword(Context context, String password) {
        String stored = get("PasswordHash", "");
        return stored.isEmpty() || stored.equals(hash(password));
    }

    /** Sets (or with an empty password removes) the coordinate password of the open project. */
    public static boolean savePassword(Context context, String password) {
        ProjectManager pm = getInstance();
        pm.set("PasswordHash", password == null || password.isEmpty() ? "" : hash(password));
        return pm.save();
    }

    /**
     * Writes the open project: with saveCoordSystem its coordinate system goes into the project
     * settings first, then (with either flag) the info file is written. False when nothing could
     * be written.
     */
    public boolean saveProject(Context context, boolean saveSettings, boolean saveCoordSystem) {
        if (saveCoordSystem) CoordinateSystemManager.getInstance().saveToSettings();
        if (!saveSettings && !saveCoordSystem) return true;
        return save();
    }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format(Locale.ROOT, "%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The CubeSP alignment settings of the open project. */
    public com.bratania.project.cubesp.CubeSpAlignmentProject getCurrentProject(boolean reload) {
        return (com.bratania.project.cubesp.CubeSpAlignmentProject) getSettings(reload);
    }

    /** The special (machine) project settings of the open project: a CubeSpProject. */
    public Object getSpecialProject(boolean reload) {
        return com.bratania.project.cubesp.CubeSpProject.getInstance();
    }

    /** Forgets the cached settings; the next call reads them again from the project folder. */
    public void clearCache() {
        getSettings(true);
    }

    /**
     * Lists the project folders below folderPath whose name contains filter (ignoring case),
     * sorted as asked and at most max of them.
     */
    public ArrayList<ProjectEntry> listProjects(String folderPath, SortOrder order, String filter, int max, Object canceller) {
        ArrayList<ProjectEntry> list = new ArrayList<>();
        File[] dirs = new File(folderPath == null ? ProjectFolders.getProjectsFolder() : folderPath).listFiles();
        if (dirs == null) return list;
        String f = filter == null ? "" : filter.toLowerCase(Locale.ROOT);
        for (File d : dirs) {
            if (!d.isDirectory()) continue;
            if (!f.isEmpty() && !d.getName().toLowerCase(Locale.ROOT).contains(f)) continue;
            File db = new File(d, d.getName() + DB_EXT);
            if (!db.isFile()) continue;
            ProjectEntry e = new ProjectEntry();
            e.prjName = d.getName();
            e.modifyTime = Math.max(d.lastModified(), db.lastModified());
            e.ptCount = countPoints(db);
            list.add(e);
        }
        Comparator<ProjectEntry> cmp;
        switch (order == null ? SortOrder.DateDesc : order) {
            case NameAsc: cmp = (a, b) -> a.prjName.compareToIgnoreCase(b.prjName); break;
            case NameDesc: cmp = (a, b) -> b.prjName.compareToIgnoreCase(a.prjName); break;
            case DateAsc: cmp = (a, b) -> Long.compare(a.modifyTime, b.modifyTime); break;
            default: cmp = (a, b) -> Long.compare(b.modifyTime, a.modifyTime); break;
        }
        Collections.sort(list, cmp);
        while (list.size() > max) list.remove(list.size() - 1);
        return list;
    }

    /** Number of points not marked deleted in the Point table of the database, 0 on any error. */
    static int countPoints(File db) {
        SQLiteDatabase sql = null;
        Cursor c = null;
        try {
            sql = SQLiteDatabase.openDatabase(db.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
            c = sql.rawQuery("SELECT COUNT(*) FROM Point WHERE DeleteSign = ?", new String[]{"0"});
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            if (c != null) c.close();
            if (sql != null) sql.close();
        }
    }
}
