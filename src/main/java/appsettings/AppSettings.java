package appsettings;

import android.os.Environment;

import com.bratania.base.AppContext;

import java.io.File;

/**
 * The paths of the storage folders, below the app folder (AppContext.getRootPath); folder paths
 * end in a separator, so file names can be appended directly. settings.AppSettings,
 * storage.AppSettings and appcore.AppSettings are this class under their packages' names.
 */
public class AppSettings {
    private static final AppSettings sInstance = new AppSettings();

    protected AppSettings() {
    }

    public static AppSettings getInstance() {
        return sInstance;
    }

    private static String appFolder() {
        String f = AppContext.getRootPath(true);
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
