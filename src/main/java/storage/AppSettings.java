package storage;

/**
 * The paths of the storage folders (see appsettings.AppSettings) under this package's name.
 */
public final class AppSettings extends appsettings.AppSettings {
    private static final AppSettings sInstance = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return sInstance;
    }
}
