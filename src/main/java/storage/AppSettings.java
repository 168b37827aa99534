package storage;

/**
 * The paths of the storage folders (see appsettings.AppSettings), by this package's keys.
 */
public final class AppSettings {
    private static final AppSettings sInstance = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return sInstance;
    }

    private static appsettings.StorageFolderKeys map(StorageFolderKeys key) {
        return appsettings.StorageFolderKeys.valueOf(key.name());
    }

    public String getFolderPath(StorageFolderKeys key) {
        return appsettings.AppSettings.getInstance().getFolderPath(map(key));
    }

    public String getFolderPath(StorageFolderKeys key, String subFolder) {
        return appsettings.AppSettings.getInstance().getFolderPath(map(key), subFolder);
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
