package appsettings;

import android.os.Environment;

import java.io.File;

/**
 * The paths of the storage folders; folder paths end in a separator.
 */
public class AppSettings {
    private static final AppSettings sInstance = new AppSettings();

    protected AppSettings() {
    }

    public static AppSettings getInstance() {
        return sInstance;
    }

    private static String appFolder() {
        com.bratania.cube.CubeApplication app = com.bratania.cube.CubeApplication.getInstance();
        String f = app != null ? app.getAppFolder() : com.bratania.base.AppContext.getRootPath(true);
        return f.endsWith(File.separator) ? f : f + File.separator;
    }

    public String getFolderPath(StorageFolderKeys key) {
        if (key.getRelativePath() == null) {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            return root.endsWith(File.separator) ? root : root + File.separator;
        }
        return appFolder() + key.getRelativePath().replace('/', File.separatorChar);
    }

    /**
     * The path of subFolder inside the folder, ending in a separator.
     */
    public String getFolderPath(StorageFolderKeys key, String subFolder) {
        String path = getFolderPath(key);
        if (subFolder == null || subFolder.isEmpty())
            return path;
        path += subFolder;
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public String getFolder(StorageFolderKeys key) {
        return getFolderPath(key);
    }

    public String getPath(StorageFolderKeys key) {
        return getFolderPath(key);
    }

    public String getFilePath(StorageFolderKeys key, String fileName) {
        return getFolderPath(key) + fileName;
    }
}
