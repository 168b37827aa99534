package storage;

/**
 * The storage folders the device and localisation screens use, under this package's name: the
 * keys of appsettings.StorageFolderKeys.
 */
public final class StorageFolderKeys {
    public static final appsettings.StorageFolderKeys Folder_AppData = appsettings.StorageFolderKeys.Folder_AppData;
    public static final appsettings.StorageFolderKeys Folder_Config = appsettings.StorageFolderKeys.Folder_Config;

    private StorageFolderKeys() {
    }
}
